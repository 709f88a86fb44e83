package com.amazon.csm.htmlruntime.web.message.incoming;

import com.google.gson.JsonElement;

/**
 * Model object to facilitate communication from Alexa HTML Runtime to Voice Interaction
 * application HTML assets.
 */
public class MessageSendMessage extends Message<JsonElement> {
    /**
     * Same action as MessageExtensionMessage, but data here is a JsonElement, not a string.
     */
    public static String ACTION = "message-to-html";

    public MessageSendMessage(JsonElement data) {
        super(ACTION, data);
    }
}
