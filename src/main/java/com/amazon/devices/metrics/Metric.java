/*
 * Base for named metrics: each holds a name, a dimension list and an atomic long value that
 * subclasses update. Getters return the live objects, so callers see later changes.
 */
package com.amazon.devices.metrics;

import com.amazon.devices.minerva.Dimension;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import lombok.NonNull;

public abstract class Metric {

    @NonNull
    protected final String mName;
    @NonNull
    protected final List<Dimension> mDimensionList;
    @NonNull
    protected final AtomicLong mValue;

    @NonNull
    public AtomicLong getValue() {
        return mValue;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    @NonNull
    public List<Dimension> getDimensionList() {
        return mDimensionList;
    }

    public Metric(@NonNull String name) {
        mName = name;
        // The copy-on-write list lets readers iterate the dimensions while other threads add or
        // clear them.
        mDimensionList = new CopyOnWriteArrayList<>();
        mValue = new AtomicLong();
    }

    public Metric(@NonNull String name, @NonNull List<Dimension> dimensionList) {
        mName = name;
        // Copies the caller's list, so later changes to it do not reach this metric.
        mDimensionList = new CopyOnWriteArrayList<>(dimensionList);
        mValue = new AtomicLong();
    }

    public void addDimensions(@NonNull List<Dimension> dimensionList) {
        mDimensionList.addAll(dimensionList);
    }

    public void addDimension(@NonNull Dimension dimension) {
        mDimensionList.add(dimension);
    }

    public void resetDimensions() {
        mDimensionList.clear();
    }

    /**
     * Each subclass decides which of its own state a reset clears.
     */
    public abstract void resetMetricValues();
}
