package com.amazon.csm.htmlruntime.web.message.outgoing;

import com.google.gson.JsonElement;

/**
 * A handler for receiving messages sent by a client to the runtime.
 */
public abstract class MessageHandler {
    private final String action;

    /**
     * Initializes the MessageHandler with the action.
     *
     * @param action The action to be used for the handler. An action is a string that determines which handler should be invoked.
     */
    protected MessageHandler(final String action) {
        // The action is the routing key in OutgoingMessageHandler, so null or empty is rejected.
        // Handlers with equal actions replace one another there.
        if ((action == null) || (action.length() == 0)) {
            throw new IllegalArgumentException("action is null or empty");
        }

        this.action = action;
    }

    /**
     * Returns the action for the MessageHandler.
     *
     * @return The action.
     */
    public String getAction() {
        return this.action;
    }

    /**
     * Handles a message.
     *
     * @param data The data from the message as a JsonElement.
     */
    public abstract void handle(JsonElement data);
}
