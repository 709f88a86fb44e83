package com.amazon.csm.htmlruntime.csm.listen;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

import java.util.concurrent.Semaphore;

/**
 * Wrapper class for semaphore.
 * Helps in:
 * a) identifying the microphone state.
 * b) restrict to only 1 microphone task to be running at a given instance.
 * <p>
 * This ensure that we don't open and close the mic together.
 */
public class MicrophoneStateSemaphore extends Semaphore {

    private static final Logger LOG = Log.getLogger(MicrophoneStateSemaphore.class);
    private static final int AVAILABLE_MICROPHONE_TASKS = 1;

    private MicStatus micStatus;

    /**
     * One permit with fair ordering, so waiting requests acquire it in arrival order. The state
     * starts as CLOSED.
     */
    public MicrophoneStateSemaphore() {
        super(AVAILABLE_MICROPHONE_TASKS, true);
        this.micStatus = MicStatus.CLOSED;
    }

    public boolean isMicrophoneOpen() {
        return this.micStatus.equals(MicStatus.OPEN);
    }

    /**
     * Only records the state. It takes no permit and neither opens nor closes the microphone.
     */
    public void setMicrophoneState(MicStatus state) {
        this.micStatus = state;
        LOG.debug("#setMicrophoneState - setting micStatus to " + state.toString());
    }
}
