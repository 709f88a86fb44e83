package com.amazon.csm.htmlruntime.web.message.incoming;

import com.amazon.csm.htmlruntime.web.message.model.HtmlReadyPayload;

/**
 * Model object sent from BrowserContainer to inform the HTML that the Runtime is now ready to receive commands
 */
public class MessageHtmlReady extends Message<HtmlReadyPayload>{
    /**
     * Action string telling the HTML that the runtime now accepts commands.
     */
    public static final String ACTION = "alexa-html-ready";

    public MessageHtmlReady(HtmlReadyPayload data) {
        super(ACTION, data);
    }
}
