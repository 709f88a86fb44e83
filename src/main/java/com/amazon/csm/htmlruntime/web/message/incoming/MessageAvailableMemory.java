package com.amazon.csm.htmlruntime.web.message.incoming;

import com.amazon.csm.htmlruntime.web.message.model.AvailableMemoryPayload;

/**
 * Model object to facilitate communication from Alexa HTML Runtime to application HTML assets
 * about available runtime memory in bytes
 */
public class MessageAvailableMemory extends Message<AvailableMemoryPayload> {
    /**
     * Action string sent with the available-memory payload; renaming it changes what the HTML
     * assets receive.
     */
    public static final String ACTION = "memory-available";

    public MessageAvailableMemory(AvailableMemoryPayload data) {
        super(ACTION, data);
    }
}
