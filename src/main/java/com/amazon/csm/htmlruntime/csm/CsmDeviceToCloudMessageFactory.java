/*
 * Converts a DeviceToCloudMessage into CsmDeviceToCloudMessageData. The session token and message
 * are wrapped in a CsmMessagePayload and serialized to JSON with one shared Gson instance.
 * Namespace and name become the event metadata.
 */
package com.amazon.csm.htmlruntime.csm;

import com.google.gson.Gson;

public final class CsmDeviceToCloudMessageFactory {

    private static final Gson GSON = new Gson();

    private CsmDeviceToCloudMessageFactory() {
    }

    public static CsmDeviceToCloudMessageData createCsmDeviceToCloudMessage(final DeviceToCloudMessage deviceToCloudMessage) {
        if (deviceToCloudMessage == null) {
            throw new IllegalArgumentException("deviceToCloudMessage must not be null");
        }

        final String payload = createCsmDeviceToCloudMessagePayload(deviceToCloudMessage.getSessionToken(), deviceToCloudMessage.getMessage());

        return new CsmDeviceToCloudMessageData(deviceToCloudMessage.getNamespace(), deviceToCloudMessage.getName(), payload);
    }

    /**
     * For token "t1" and a message map from a to 1, this yields
     * {"sessionToken":"t1","message":{"a":1}}; with default Gson settings a null token is left out
     * of the JSON.
     */
    private static String createCsmDeviceToCloudMessagePayload(final String sessionToken, final Object message) {
        final CsmMessagePayload messagePayload = new CsmMessagePayload(sessionToken, message);
        return GSON.toJson(messagePayload);
    }

    // Used by Gson to serialize messages
    @SuppressWarnings("FieldCanBeLocal")
    public static final class CsmMessagePayload {
        public final String sessionToken;
        public final Object message;

        private CsmMessagePayload(final String sessionToken, final Object message) {
            this.sessionToken = sessionToken;
            this.message = message;
        }
    }
}
