package com.amazon.csm.htmlruntime.web;

/**
 * Class containing tokens used for JavaScript client injection
 */
public final class JavaScriptClientTokens {
    /**
     * Holds constants only. Tokens are matched literally and case-sensitively, brackets included.
     */
    private JavaScriptClientTokens() {}

    /**
     * Token that is replaced during injection with the object containing interface methods for the client to call
     */
    public static final String ALEXA = "[__ALEXA]";

    /**
     * Token that is replaced during injection with the message token (for validating inbound messages from the client)
     */
    public static final String TOKEN = "[__TOKEN]";
}
