/*
 * Forwards each speaking result to the browser as a speech-started or speech-stopped message. When
 * speech stops, it may close the microphone through the listening listener. The whole handling
 * holds the MicrophoneStateSemaphore shared with the listening listener and its open-microphone
 * timer. This keeps a stop-triggered close from interleaving with an open or a timeout close.
 */
package com.amazon.csm.htmlruntime.csm.settings;

import amazon.speech.simclient.settings.SettingsData;

import com.amazon.csm.htmlruntime.csm.listen.MicrophoneStateSemaphore;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.message.incoming.Message;
import com.amazon.csm.htmlruntime.web.message.incoming.MessageSpeechStarted;
import com.amazon.csm.htmlruntime.web.message.incoming.MessageSpeechStopped;

public class SpeakingSettingEventListener extends SettingsEventListener {

    private static final Logger LOG = Log.getLogger(SpeakingSettingEventListener.class);

    private final BrowserContainer browserContainer;
    private final ListeningSettingEventListener listeningSettingEventListener;
    private final MicrophoneStateSemaphore microphoneStateSemaphore;

    public SpeakingSettingEventListener(final BrowserContainer browserContainer,
            final ListeningSettingEventListener listeningSettingEventListener,
            final MicrophoneStateSemaphore microphoneStateSemaphore) {
        LOG.debug("#SpeakingSettingEventListener");
        this.browserContainer = browserContainer;
        this.listeningSettingEventListener = listeningSettingEventListener;
        this.microphoneStateSemaphore = microphoneStateSemaphore;
    }

    @Override
    public void onResult(final SettingsData data) {
        LOG.debug("#onResult");
        boolean acquired = false;
        try {
            // If this wait is interrupted, acquired stays false, no message is sent, and finally
            // releases nothing it never took.
            this.microphoneStateSemaphore.acquire();
            acquired = true;
            final boolean isSpeaking = data.asBoolean();
            LOG.debug(String.format("onResult SettingsEvent Speaking: %s", isSpeaking ? "Started Speaking" : "Ended Speaking"));

            final Message sentMessage;
            if (isSpeaking) {
                sentMessage = new MessageSpeechStarted();
            } else {
                sentMessage = new MessageSpeechStopped();
            }
            // The speech message goes out for every result, before any close, so the browser sees
            // speech stopped ahead of the microphone-closed event.
            this.browserContainer.sendMessage(sentMessage);

            // The close needs the data name "speaking", an open microphone, and more than 500 ms
            // since it opened. For example, opened at 10000 and stopped at 10400 gives 9900, not
            // above 10000, so the microphone stays open. onMicrophoneClosed takes no semaphore,
            // which matters because this thread already holds it.
            if (!isSpeaking && this.listeningSettingEventListener.receivedSpeechStarted(data)) {
                this.listeningSettingEventListener.onMicrophoneClosed();
            }
        } catch (final InterruptedException e) {
            LOG.warn("TTS onResult was interrupted");
        } finally {
            if (acquired) {
                this.microphoneStateSemaphore.release();
            }
        }
    }

    @Override
    public String getSetting() {
        return "speaking";
    }
}
