package com.amazon.csm.htmlruntime.csm.settings;

import amazon.speech.simclient.settings.SettingsData;

import com.amazon.csm.htmlruntime.csm.listen.MicStatus;
import com.amazon.csm.htmlruntime.csm.listen.MicrophoneStateSemaphore;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.interceptor.SDKSelector;
import com.amazon.csm.htmlruntime.web.message.incoming.MessageMicEvent;
import com.amazon.csm.htmlruntime.web.message.model.MicEventPayload;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles the "listening" setting, tells the browser when the microphone opens or closes, and
 * closes it after ALLOTTED_TIME_FOR_MICROPHONE_OPEN_MS. The microphoneStateSemaphore is shared
 * with SpeakingSettingEventListener.
 */
public class ListeningSettingEventListener extends SettingsEventListener {

    /**
     * Thirty seconds. This is both the timer delay and the limit checked when the timer fires.
     */
    private static final int ALLOTTED_TIME_FOR_MICROPHONE_OPEN_MS = 30000;
    // Minimum time after the microphone opened before a speech event may close it.
    private static final int SPEECH_BUFFER_MS = 500;

    private static final Logger LOG = Log.getLogger(ListeningSettingEventListener.class);

    private final BrowserContainer mBrowserContainer;

    private SDKSelector mSdkSelector;
    private MicrophoneStateSemaphore microphoneStateSemaphore;
    /**
     * Wall-clock milliseconds of the last open. It stays 0 until the first open.
     */
    private long timeLastOpenedEpoch = 0;

    private Timer timer;

    public ListeningSettingEventListener(BrowserContainer browserContainer, SDKSelector sdkSelector,
            MicrophoneStateSemaphore microphoneStateSemaphore) {
        LOG.debug("#ListeningSettingEventListener");
        mBrowserContainer = browserContainer;
        mSdkSelector = sdkSelector;
        this.microphoneStateSemaphore = microphoneStateSemaphore;
    }

    @Override
    public synchronized void onResult(SettingsData settingsData) {
        LOG.debug("#onResult");
        boolean acquired = false;
        try {
            // Acquired before reading the microphone state so that this listener and the speaking
            // listener read and change it one at a time.
            microphoneStateSemaphore.acquire();
            acquired = true;
            MicStatus micStatus = parseMicrophoneStatus(settingsData);

            // Microphone is opening
            if (isMicrophoneOpening(getReason(settingsData), micStatus)) {
                LOG.debug("microphone open request");
                onMicrophoneOpened();

                // Microphone is closing
            } else if (isMicrophoneClosing(micStatus)) {
                LOG.debug("microphone closed request");
                onMicrophoneClosed();

            } else {
                LOG.info("Ignoring micStatus: " + micStatus.toString());
            }
        } catch (InterruptedException e) {
            LOG.info("#onResult got interrupted");
        } finally {
            if (acquired) {
                microphoneStateSemaphore.release();
            }
        }
    }

    @Override
    public String getSetting() {
        return "listening";
    }

    boolean receivedSpeechStarted(final SettingsData settingsData) {
        // Any speaking result counts, whichever its value: the speaking listener asks this when
        // speech stops.
        final boolean isStartedSpeaking = microphoneStateSemaphore.isMicrophoneOpen() && "speaking".equals(settingsData.getName());
        // Ignore speech events that arrive within SPEECH_BUFFER_MS of the microphone opening.
        final boolean isPastSpeechBuffer = (new Date().getTime() - SPEECH_BUFFER_MS) > timeLastOpenedEpoch;
        return isStartedSpeaking && isPastSpeechBuffer;
    }

    /**
     * Cancels the open-microphone timer and notifies the browser that the microphone is closed.
     */
    void onMicrophoneClosed() {
        LOG.debug("onMicrophoneClosed event");
        if (null != timer) {
            timer.cancel();
        }
        sendMessageMicEvent(MicStatus.CLOSED);
        microphoneStateSemaphore.setMicrophoneState(MicStatus.CLOSED);
    }

    /**
     * The previous timer is cancelled first so its countdown cannot close a microphone that has
     * since been reopened. The caller stores the returned timer.
     */
    private Timer startNewOpenMicrophoneTimer(long allottedTimeForMicrophoneOpen) {
        // If there was a timer active, stop it.
        if (null != timer) {
            timer.cancel();
        }

        // Each Timer runs its own thread, and cancel ends that thread.
        Timer timer = new Timer();
        TimerTask task = new MicrophoneOpenTimerTask(timer);
        timer.schedule(task, allottedTimeForMicrophoneOpen);

        return timer;
    }

    private boolean isMicrophoneOpenPastAllowedTime() {
        // Example: opened at 10000 ms, a run at 40000 gives 10000, which is not earlier, so the
        // result is true. A run at 39999 gives false.
        return microphoneStateSemaphore.isMicrophoneOpen() && ((new Date().getTime() - ALLOTTED_TIME_FOR_MICROPHONE_OPEN_MS) >= timeLastOpenedEpoch);
    }

    /**
     * Only an open microphone can close, so a repeated close result sends no second message.
     */
    private boolean isMicrophoneClosing(MicStatus micStatus) {
        return microphoneStateSemaphore.isMicrophoneOpen() && MicStatus.CLOSED.equals(micStatus);
    }

    /**
     * Without a known reason, an open request while already open is ignored. With a known reason
     * it restarts the timer and resends the open message.
     */
    private boolean isMicrophoneOpening(String reason, MicStatus micStatus) {
        // An open request with a known reason counts as opening even if the microphone is already open
        if ((null != reason && !reason.equals("unknown")) && micStatus.equals(MicStatus.OPEN)) {
            return true;
        } else if (!microphoneStateSemaphore.isMicrophoneOpen() && micStatus.equals(MicStatus.OPEN)) {
            return true;
        }
        return false;
    }

    /*
     * Parse settings data into a microphone status
     */
    private MicStatus parseMicrophoneStatus(SettingsData settingsData) {
        boolean isMicrophoneOpen = settingsData.asBoolean();
        return isMicrophoneOpen ? MicStatus.OPEN : MicStatus.CLOSED;
    }

    /**
     * Starts the clock for how long the microphone may stay open and notifies the browser that it opened.
     */
    private void onMicrophoneOpened() {
        LOG.debug("onMicrophoneOpened event");
        // Both the speech buffer and the open time limit are measured from this timestamp, taken
        // before the timer starts so that the timer never fires before the limit is reached.
        this.timeLastOpenedEpoch = new Date().getTime();
        timer = startNewOpenMicrophoneTimer(ALLOTTED_TIME_FOR_MICROPHONE_OPEN_MS);
        sendMessageMicEvent(MicStatus.OPEN);
        microphoneStateSemaphore.setMicrophoneState(MicStatus.OPEN);
    }

    private void sendMessageMicEvent(MicStatus status) {
        // Open events carry the reason "unknown"; other events carry no reason
        sendMessageMicEvent(status, status == MicStatus.OPEN ? "unknown" : null);
    }

    private void sendMessageMicEvent(MicStatus status, String reason) {
        MicEventPayload payload = reason == null ? new MicEventPayload(status) : new MicEventPayload(status, reason);
        mBrowserContainer.sendMessage(new MessageMicEvent(payload));
    }

    private class MicrophoneOpenTimerTask extends TimerTask {
        private final Timer ownTimer;

        MicrophoneOpenTimerTask(Timer ownTimer) {
            this.ownTimer = ownTimer;
        }

        @Override
        public void run() {
            boolean acquired = false;
            try {
                // Holds the same semaphore as the listeners, so a reopen cannot interleave.
                microphoneStateSemaphore.acquire();
                acquired = true;
                // State is read again at run time, so a microphone that is already closed gets no
                // second close message.
                if (isMicrophoneOpenPastAllowedTime()) {
                    LOG.debug("isMicrophoneOpen true, but past the allotted time for staying open. Sending onMicrophoneClosed");
                    onMicrophoneClosed();
                }
            } catch (InterruptedException e) {
                // Not closed; a later result decides.
            } finally {
                if (acquired) {
                    microphoneStateSemaphore.release();
                }
            }
            // Ends this one-shot timer's thread whether or not it closed the microphone, and not a
            // newer timer stored since.
            ownTimer.cancel();
        }
    }
}
