/*
 * Namespace and directive names that directive handlers match against; toString returns the raw
 * string.
 */
package com.amazon.csm.htmlruntime.intent;

public enum Names {

    NAMESPACE("Alexa.Presentation.HTML"),
    START("Start"),
    HANDLE_MESSAGE("HandleMessage");

    private String action;

    Names(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return action;
    }
}
