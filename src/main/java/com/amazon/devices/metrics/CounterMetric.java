/*
 * Counter metric whose value is the inherited atomic long; callers set, increment or decrement it,
 * and a reset puts it back to zero.
 */
package com.amazon.devices.metrics;

import com.amazon.devices.minerva.Dimension;

import java.util.List;

import lombok.NonNull;

public class CounterMetric extends Metric {

    public CounterMetric(@NonNull String name) {
        super(name);
    }

    public CounterMetric(@NonNull String name, @NonNull List<Dimension> dimensionList) {
        super(name, dimensionList);
    }

    public void setCounter(long newCounterValue) {
        mValue.set(newCounterValue);
    }

    /**
     * Atomic increment, so concurrent callers on one instance lose no updates.
     */
    public void incrementCount() {
        mValue.incrementAndGet();
    }

    public void decrementCount() {
        mValue.decrementAndGet();
    }

    @Override
    public void resetMetricValues() {
        mValue.set(0);
    }
}
