/*
 * Carries a required message object and an optional session token, and exposes a fixed namespace
 * and the name Message for the factory to place into event metadata.
 */
package com.amazon.csm.htmlruntime.csm;

public class DeviceToCloudMessage {
    public static final String NAMESPACE = CommonNames.NAMESPACE;
    public static final String NAME = "Message";

    private final Object message;
    private final String sessionToken;


    public DeviceToCloudMessage(final Object message, final String sessionToken) {
        if (message == null) {
            throw new IllegalArgumentException("Payload must not be null");
        }

        this.message = message;
        this.sessionToken = sessionToken;
    }

    public Object getMessage() {
        return message;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getName() {
        return NAME;
    }

    public String getNamespace() {
        return NAMESPACE;
    }
}
