/*
 * Creates MetricsRecorder instances that share one Android context and child-profile flag, keeps
 * every recorder it creates, and flushes them all together. Recording runs on an executor, by
 * default a single thread, so record returns at once and flushes run one after another.
 * resetMetricModalMap, by contrast, runs on the caller's thread. The log flag is read only when a
 * recorder is created, so setLogMetrics affects later recorders only.
 */
package com.amazon.devices;

import android.content.Context;

import com.amazon.devices.minerva.MinervaSchema;
import com.amazon.minerva.client.common.api.Predefined;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.NonNull;

public class MetricsManager {
    private final Context mContext;
    private final ExecutorService mExecutorService;
    private final List<IMetricsRecorder> mMetricsRecorderList;
    private final boolean mIsChildProfile;
    private boolean mLogMetrics = false;

    public List<IMetricsRecorder> getMetricsRecorderList() {
        return mMetricsRecorderList;
    }

    public void setLogMetrics(boolean logMetrics) {
        mLogMetrics = logMetrics;
    }

    protected MetricsManager(@NonNull Context context, @NonNull ExecutorService executorService, boolean isChildProfile) {
        mContext = context;
        mExecutorService = executorService;
        // Copy-on-write lets record iterate on the executor thread while other threads add
        // recorders, without a ConcurrentModificationException.
        mMetricsRecorderList = new CopyOnWriteArrayList<>();
        mIsChildProfile = isChildProfile;
    }

    public MetricsManager(@NonNull Context context) {
        this(context, Executors.newSingleThreadExecutor(), false);
    }

    public MetricsManager(@NonNull Context context, boolean isChildProfile) {
        this(context, Executors.newSingleThreadExecutor(), isChildProfile);
    }

    public MetricsRecorder createMetricsRecorder(@NonNull MinervaSchema minervaSchema) {
        return createMetricsRecorder(minervaSchema, new ArrayList<Predefined>());
    }

    public MetricsRecorder createMetricsRecorder(@NonNull MinervaSchema minervaSchema, @NonNull List<Predefined> predefinedList) {
        final MetricsRecorder metricsRecorder = getNewMetricsRecorder(minervaSchema, predefinedList);
        getMetricsRecorderList().add(metricsRecorder);
        return metricsRecorder;
    }

    public void record(final boolean resetOnRecord) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Recorders added after this loop starts are not in its snapshot and wait for the
                // next record call.
                for (IMetricsRecorder metricsRecorder : getMetricsRecorderList()) {
                    metricsRecorder.recordMetrics(resetOnRecord);
                }
            }
        });
    }

    public void resetMetricModalMap() {
        for (IMetricsRecorder metricsRecorder : getMetricsRecorderList()) {
            metricsRecorder.resetMetricModalMap();
        }
    }


    /**
     * Package-private and overridable, so a subclass or same-package test can substitute the
     * recorder that gets created and registered.
     */
    MetricsRecorder getNewMetricsRecorder(@NonNull MinervaSchema minervaSchema, @NonNull List<Predefined> predefinedList) {
        return new MetricsRecorder(mContext, minervaSchema, predefinedList, mIsChildProfile, mLogMetrics);
    }

}
