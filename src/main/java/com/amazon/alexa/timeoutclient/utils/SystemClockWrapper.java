/*
 * Gives SystemClock.elapsedRealtime() through an instance method, so code holding a
 * SystemClockWrapper can be given a subclass that returns chosen times.
 */
package com.amazon.alexa.timeoutclient.utils;

import android.os.SystemClock;

/**
 * Wraps {@link SystemClock} so that the time can be replaced.
 */
public class SystemClockWrapper {

    /**
     * @return Milliseconds since boot, including time spent in sleep.
     */
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
