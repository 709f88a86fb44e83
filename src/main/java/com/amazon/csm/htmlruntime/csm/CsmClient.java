/*
 * Sends events without making the caller wait for the send itself: sendEvent wraps each call in a
 * SendEventRequest and enqueues it on this client's own queue. Construction fails fast on a null
 * context or when the event service is unavailable on the device. teardown releases the event
 * client.
 */
package com.amazon.csm.htmlruntime.csm;

import amazon.speech.simclient.common.queue.RequestQueue;
import amazon.speech.simclient.event.EventClient;
import amazon.speech.simclient.event.EventMetadata;
import amazon.speech.simclient.event.EventStatusCallback;

import android.content.Context;

public class CsmClient {

    private final EventClient mEventClient;
    private final RequestQueue mRequestQueue;

    public CsmClient(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        boolean eventClientAvailable = EventClient.isEventServiceAvailable(context);
        if (!eventClientAvailable) {
            throw new IllegalStateException("EventClient is not available on the device");
        }

        mEventClient = new EventClient(context);
        mRequestQueue = new RequestQueue();
    }

    public void teardown() {
        mEventClient.teardown();
    }

    /**
     * isBlocking decides when the request reports itself finished: after the send result arrives,
     * or right after the send call.
     */
    public void sendEvent(EventMetadata metadata, String eventPayload, EventStatusCallback callback, boolean isBlocking) {
        //Enqueue the request and return immediately
        mRequestQueue.enqueue(new SendEventRequest(mEventClient, metadata, eventPayload, callback, isBlocking));
    }

}
