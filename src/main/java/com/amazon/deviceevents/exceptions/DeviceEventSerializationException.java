/*
 * Checked exception carrying only a message, raised when a device event cannot be turned to or
 * from JSON text.
 */
package com.amazon.deviceevents.exceptions;

/**
 * Thrown when a device event cannot be serialized or deserialized.
 */
public class DeviceEventSerializationException extends Exception {

    public DeviceEventSerializationException(final String message) {
        super(message);
    }
}
