package com.amazon.csm.htmlruntime.web.message.outgoing;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used to process raw messages from a web app running in the web layer.
 *
 */
public class OutgoingMessageHandler {

    private static final Logger LOG = Log.getLogger(OutgoingMessageHandler.class);
    private final Gson gson;
    private final Map<String, MessageHandler> webMessageHandlerFactoryMap;

    public OutgoingMessageHandler(final List<MessageHandler> messageHandlers) {
        if (messageHandlers == null) {
            throw new IllegalArgumentException("messageHandlers is null");
        }

        this.gson = new Gson();

        this.webMessageHandlerFactoryMap = new HashMap<String, MessageHandler>();
        // A later handler with the same action replaces an earlier one. A null list element throws
        // here.
        for (MessageHandler messageHandler : messageHandlers) {
            this.webMessageHandlerFactoryMap.put(messageHandler.getAction(), messageHandler);
        }
    }

    /**
     * Process a message sent from the web app and pass its data to the MessageHandler registered for its action.
     *
     * @param json The serialized form of a SimpleMessage.
     * @exception MessageDeserializationException A MessageDeserializationException exception will be thrown when 
     *            the json parameter can not be deserialized into a SimpleMessage,
     *            the json parameter contains no value for "action".
     */
    public void handle(final String json) {
        // Gson returns null for an empty or null string, handled below. Malformed JSON is reported
        // as MessageDeserializationException too.
        final SimpleMessage message;
        try {
            message = this.gson.fromJson(json, SimpleMessage.class);
        } catch (JsonSyntaxException e) {
            throw new MessageDeserializationException("Unable to deserialize JSON from client as " + SimpleMessage.class.getSimpleName(), e);
        }

        if (message == null) {
            throw new MessageDeserializationException("Unable to deserialize JSON from client as " + SimpleMessage.class.getSimpleName());
        }

        if ((message.getAction() == null) || (message.getAction().length() == 0)) {
            throw new MessageDeserializationException("'action' is missing from JSON data for " + SimpleMessage.class.getSimpleName());
        }

        // An unknown action is only logged at debug level and ignored, not treated as an error.
        if (!this.webMessageHandlerFactoryMap.containsKey(message.getAction())) {
            LOG.debug("Unable to find matching message handler for action: " + message.getAction());
            return;
        }

        final MessageHandler messageHandler = this.webMessageHandlerFactoryMap.get(message.getAction());

        messageHandler.handle(message.getData());
    }
}
