/*
 * Message with action "tts-stopped"; its data is always null.
 */
package com.amazon.csm.htmlruntime.web.message.incoming;

public class MessageSpeechStopped extends Message<Object> {
    public static final String ACTION = "tts-stopped";

    public MessageSpeechStopped() {
        super(ACTION, null);
    }
}
