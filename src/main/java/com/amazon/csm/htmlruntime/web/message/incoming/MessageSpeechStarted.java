/*
 * Message with action "tts-started"; its data is always null.
 */
package com.amazon.csm.htmlruntime.web.message.incoming;

public class MessageSpeechStarted extends Message<Object> {
    public static final String ACTION = "tts-started";

    public MessageSpeechStarted() {
        super(ACTION, null);
    }
}
