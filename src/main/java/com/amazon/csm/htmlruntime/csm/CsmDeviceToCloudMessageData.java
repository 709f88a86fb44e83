/*
 * Immutable pairing of event metadata, built from a namespace and a name, with a serialized
 * payload; only namespace and name are null-checked, so payload may be null.
 */
package com.amazon.csm.htmlruntime.csm;

import amazon.speech.simclient.event.EventMetadata;

public final class CsmDeviceToCloudMessageData {
    public final EventMetadata metadata;
    public final String payload;

    CsmDeviceToCloudMessageData(final String eventNamespace, final String eventName, final String payload) {
        if (eventNamespace == null) {
            throw new IllegalArgumentException("eventNamespace must not be null");
        }

        if (eventName == null) {
            throw new IllegalArgumentException("eventName must not be null");
        }

        this.metadata = new EventMetadata(eventNamespace, eventName);
        this.payload = payload;
    }
}
