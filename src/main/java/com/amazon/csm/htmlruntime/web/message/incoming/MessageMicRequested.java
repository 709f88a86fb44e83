/*
 * Wraps a RequestMicrophoneOpenPayload in a message whose action is always "mic-requested-event".
 */
package com.amazon.csm.htmlruntime.web.message.incoming;

import com.amazon.csm.htmlruntime.web.message.model.RequestMicrophoneOpenPayload;

public class MessageMicRequested extends Message<RequestMicrophoneOpenPayload> {

    public static final String ACTION = "mic-requested-event";

    public MessageMicRequested(RequestMicrophoneOpenPayload data) {
        super(ACTION, data);
    }
}
