/*
 * Measures elapsed time on Android's elapsedRealtime clock and stores end minus start plus an
 * optional seed as the metric value. A start must be recorded before either stopTimer, or an
 * AssertionError is thrown. A reset clears start, end, seed and value.
 */
package com.amazon.devices.metrics;

import android.os.SystemClock;

import com.amazon.devices.minerva.Dimension;

import java.util.List;

import lombok.NonNull;

public class TimerMetric extends Metric {

    private long mStartTime = 0L;
    private long mEndTime = 0L;
    private long mSeedTime = 0L;

    public TimerMetric(@NonNull String name) {
        super(name);
    }

    public TimerMetric(@NonNull String name, @NonNull List<Dimension> dimensionList) {
        super(name, dimensionList);
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getSeedTime() {
        return mSeedTime;
    }

    /**
     * The seed is added to the measured span; for example, seed 200, start 1000 and end 1500 give
     * 700.
     */
    public void startTimer(long seedTime) {
        mSeedTime = seedTime;
        startTimer();
    }

    public void startTimer() {
        mStartTime = getCurrentTime();
    }

    public void stopTimer() throws AssertionError {
        mEndTime = getCurrentTime();
        calculateTotalTime();
    }

    /**
     * The given end is subtracted from a start read from elapsedRealtime, so it must come from
     * that same clock.
     */
    public void stopTimer(long endTime) throws AssertionError {
        mEndTime = endTime;
        calculateTotalTime();
    }

    public static long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * A zero start means startTimer has not run since construction or the last reset.
     */
    protected boolean isTimerValid() {
        return mStartTime > 0;
    }

    private void calculateTotalTime() throws AssertionError {
        if (isTimerValid()) {
            final long totalTime = mEndTime - mStartTime + mSeedTime;
            mValue.set(totalTime);
        } else {
            throw new AssertionError("Invalid timer value for metric:" + mName
                            + " startTime=" + mStartTime
                            + " seedTime=" + mSeedTime
                            + " endTime=" + mEndTime);
        }
    }

    @Override
    public void resetMetricValues() {
        mStartTime = 0L;
        mEndTime = 0L;
        mSeedTime = 0L;
        mValue.set(0L);
    }
}
