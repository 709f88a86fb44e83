package com.amazon.csm.htmlruntime.web.message.outgoing;

/**
 * Indicates that a message from the client could not be deserialized properly.
 */
public class MessageDeserializationException extends RuntimeException {
    /**
     * Initializes the exception with a message.
     *
     * @param message The exception message.
     */
    public MessageDeserializationException(final String message) {
        // Unchecked, so callers of OutgoingMessageHandler.handle need not declare it. Thrown for
        // unparseable input or a missing action.
        super(message);
    }

    /**
     * Initializes the exception with a message and a nested exception.
     *
     * @param message The exception message.
     * @param cause The nested exception.
     */
    public MessageDeserializationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
