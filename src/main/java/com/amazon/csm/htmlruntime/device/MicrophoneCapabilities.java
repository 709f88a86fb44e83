/*
 * Value holder for two microphone flags that the constructor sets once and only getters expose;
 * DeviceRetriever builds one per device code.
 */
package com.amazon.csm.htmlruntime.device;

public class MicrophoneCapabilities {
    private boolean supportsWakeWord;
    private boolean supportsPushToTalk;

    public MicrophoneCapabilities(boolean supportsWakeWord, boolean supportsPushToTalk) {
        this.supportsWakeWord = supportsWakeWord;
        this.supportsPushToTalk = supportsPushToTalk;
    }

    public boolean getSupportsWakeWord() {
        return this.supportsWakeWord;
    }

    public boolean getSupportsPushToTalk() {
        return this.supportsPushToTalk;
    }
}
