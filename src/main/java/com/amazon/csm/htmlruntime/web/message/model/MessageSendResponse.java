package com.amazon.csm.htmlruntime.web.message.model;

import com.amazon.csm.htmlruntime.web.RateLimitResult;

/**
 * A response to a message sent from the web.
 */
public class MessageSendResponse {

    /**
     * No getters are provided. These fields reach the page only when Gson serializes the whole
     * object, so renaming a field changes the JSON key.
     */
    public MessageSendResponse(int status, String statusDescription, RateLimitResult rateLimitResult) {
        this.status = status;
        this.statusDescription = statusDescription;
        this.rateLimitResult = rateLimitResult;
    }

    /**
     * Status code of the response, e.g. 200 when a message is successfully published.
     */
    private int status;

    /**
     * Description of the status, e.g. "OK" when a message is successfully published.
     */
    private String statusDescription;

    /**
     * Rate limit result
     */
    private RateLimitResult rateLimitResult;
}
