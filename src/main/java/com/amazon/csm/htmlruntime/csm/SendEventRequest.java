/*
 * Queue request that performs one event send when the queue invokes it. It validates its client,
 * metadata and payload up front and keeps an optional caller callback. It signals completion with
 * onFinished either right after the send call or, in blocking mode, only once the send result
 * arrives.
 */
package com.amazon.csm.htmlruntime.csm;

import amazon.speech.simclient.common.queue.QueueRequest;
import amazon.speech.simclient.event.EventClient;
import amazon.speech.simclient.event.EventMetadata;
import amazon.speech.simclient.event.EventResult;
import amazon.speech.simclient.event.EventStatusCallback;

public class SendEventRequest extends QueueRequest {

    private final EventClient mEventClient;
    private final EventMetadata mEventMetadata;
    private final String mEventPayload;
    private final EventStatusCallback mCallback;
    private final boolean mIsBlocking;

    public SendEventRequest(final EventClient eventClient,
                            final EventMetadata eventMetadata,
                            final String eventPayload,
                            final EventStatusCallback eventStatusCallback,
                            final boolean isBlocking) {
        if (eventClient == null) {
            throw new IllegalArgumentException("eventClient must not be null");
        }

        if (eventMetadata == null) {
            throw new IllegalArgumentException("eventMetadata must not be null");
        }

        if (eventPayload == null) {
            throw new IllegalArgumentException("eventPayload must not be null");
        }

        this.mEventClient = eventClient;
        this.mEventMetadata = eventMetadata;
        this.mEventPayload = eventPayload;
        // The callback is not null-checked, so a request may carry none.
        this.mCallback = eventStatusCallback;
        this.mIsBlocking = isBlocking;
    }

    @Override
    protected void onInvoke(final int opId) {
        // In blocking mode, completion is tied to the result arriving rather than to the send call
        // returning.
        if (mIsBlocking) {
            //Use a custom callback that gives us the notice that the event was sent
            mEventClient.sendEvent(mEventMetadata, mEventPayload, new EventStatusCallback() {
                @Override
                public void onResult(EventResult result) {
                    // onFinished runs before the caller's callback, so a callback that throws
                    // cannot leave the request unfinished.
                    onFinished();

                    // With no caller callback, the result is consumed here and goes nowhere else.
                    if (mCallback != null) {
                        mCallback.onResult(result);
                    }
                }
            });
        } else {
            //We can just forward the callback since this isn't a blocking event
            mEventClient.sendEvent(mEventMetadata, mEventPayload, mCallback);
            //Indicate that the event is finished processing
            onFinished();
        }
    }
}
