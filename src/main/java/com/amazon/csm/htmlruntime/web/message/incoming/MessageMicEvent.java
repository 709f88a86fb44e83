package com.amazon.csm.htmlruntime.web.message.incoming;

import com.amazon.csm.htmlruntime.web.message.model.MicEventPayload;

/**
 * Model object to facilitate communication from Alexa HTML Runtime to application HTML assets
 * about the microphone status
 */
public class MessageMicEvent extends Message<MicEventPayload> {
    /**
     * Action string marking microphone status updates sent to the HTML assets.
     */
    public static final String ACTION = "mic-event";

    public MessageMicEvent(MicEventPayload data) {
        super(ACTION, data);
    }
}
