package com.amazon.csm.htmlruntime.web;

/**
 * Enum that defines actions sent/received between the runtime app and the
 * res/rawHTML runtime js (Javascript).
 */
public enum WebClientActions {
    /**
     * Runtime to Client, acknowledges that the runtime HTML implementation is initialized.
     */
    ALEXA_HTML_INITIALIZE("alexa-html-initialize"),

    /**
     * Runtime to Client, sends ssml to the client to be spoken with <audio> tags
     */
    RENDER_SSML("render-ssml"),

    /**
     * Client to Runtime, used to send message to skill (i.e. play, pause etc.)
     */
    SEND_MESSAGE("message-to-skill");

    WebClientActions(String action) {
        this.action = action;
    }

    private String action;

    @Override
    public String toString() {
        // Returns the string exchanged with the client script, for example "message-to-skill" for
        // SEND_MESSAGE, not the constant name.
        return action;
    }
}
