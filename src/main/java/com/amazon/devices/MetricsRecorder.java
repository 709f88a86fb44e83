/*
 * Keeps a registry of metrics keyed both by name and by an integer id, and lets callers update
 * timers, counters and dimensions by that id. When recordMetrics is called, it sends every metric
 * with a positive value through a Minerva client. The client is created lazily on the first record
 * and shut down in finalize. Registration, recording and reset are synchronized on the instance,
 * while updates by id go straight to the concurrent maps. An update with an unknown id or the
 * wrong metric kind throws AssertionError.
 */
package com.amazon.devices;

import android.content.Context;
import android.util.Log;

import com.amazon.devices.metrics.CounterMetric;
import com.amazon.devices.metrics.Metric;
import com.amazon.devices.metrics.TimerMetric;
import com.amazon.devices.metricsclient.MinervaMetricsClient;
import com.amazon.devices.minerva.Dimension;
import com.amazon.devices.minerva.MinervaSchema;
import com.amazon.minerva.client.common.api.Predefined;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.NonNull;

public class MetricsRecorder implements IMetricsRecorder {
    private static final String TAG = MetricsRecorder.class.getSimpleName();

    private final Context mContext;
    private final MinervaSchema mMinervaSchema;
    private final List<Predefined> mPredefinedList;
    private final boolean mIsChildProfile;
    private final boolean mLogMetrics;
    private final Map<Integer, Metric> mMetricModelMap;
    private final Map<String, Integer> mMetricsStringIdToIntegerId;
    /**
     * Dimension name to value pairs passed to the client with every recorded metric; a reset
     * clears only the two metric maps, so these entries persist.
     */
    private final Map<String, String> mDimensionValueOverrides;
    /**
     * The predefined list is stored as given and is handed to the client only when that client is
     * created.
     */
    public MetricsRecorder(
            @NonNull Context context,
            @NonNull MinervaSchema minervaSchema,
            @NonNull List<Predefined> predefinedList,
            boolean isChildProfile,
            boolean logMetrics
    ) {
        mContext = context;
        mMinervaSchema = minervaSchema;
        mPredefinedList = predefinedList;
        mIsChildProfile = isChildProfile;
        mLogMetrics = logMetrics;
        mMetricModelMap = new ConcurrentHashMap<>();
        mMetricsStringIdToIntegerId = new ConcurrentHashMap<>();
        mDimensionValueOverrides = new ConcurrentHashMap<>();
    }

    protected Map<String, String> getDimensionValueOverrides() {
        return mDimensionValueOverrides;
    }

    /**
     * Stays null until initialize runs; only recordMetrics triggers that here, so finalize may
     * still find it null.
     */
    private MinervaMetricsClient mMinervaMetricClient;

    /**
     * Not synchronized itself; its caller here, recordMetrics, holds the instance lock, which
     * keeps the client from being created twice.
     */
    void initialize() {
        if (mMinervaMetricClient == null) {
            mMinervaMetricClient = createMinervaClient();
            mMinervaMetricClient.initialize();
        }
    }

    @Override
    public synchronized int createMetric(@NonNull Metric metric) {
        final String metricName = metric.getName();
        final Integer metricId = mMetricsStringIdToIntegerId.get(metricName);
        // A duplicate name keeps its first metric; the passed object is dropped and the existing
        // id is returned.
        if (metricId == null) {
            // Ids are handed out densely from the map size: with two names registered, the next
            // gets 2. Names are never removed one at a time, only all at once, so numbering
            // restarts at 0 after a reset.
            final int newMetricId = getMetricsStringIdToIntegerId().size();
            // The model is stored before its name is published, so any thread that finds the id by
            // name also finds the model.
            getMetricModelMap().put(newMetricId, metric);
            getMetricsStringIdToIntegerId().put(metricName, newMetricId);
        }
        return getMetricId(metric.getName());
    }

    @Override
    public int getMetricId(@NonNull String name) {
        if (getMetricsStringIdToIntegerId().containsKey(name)) {
            return getMetricsStringIdToIntegerId().get(name);
        }
        return -1;
    }

    @Override
    public void startTimer(int metricId, long startTime) throws AssertionError {
        getTimerMetric(metricId).startTimer(startTime);
    }

    @Override
    public void startTimer(int metricId) throws AssertionError {
        getTimerMetric(metricId).startTimer();
    }

    @Override
    public void stopTimer(int metricId) throws AssertionError {
        getTimerMetric(metricId).stopTimer();
    }

    @Override
    public void stopTimer(int metricId, long stopTime) throws AssertionError {
        getTimerMetric(metricId).stopTimer(stopTime);
    }

    @Override
    public void incrementCount(int metricId) throws AssertionError {
        getCounterMetric(metricId).incrementCount();
    }

    @Override
    public void decrementCount(int metricId) throws AssertionError {
        getCounterMetric(metricId).decrementCount();
    }

    @Override
    public void setCount(int metricId, long value) throws AssertionError {
        getCounterMetric(metricId).setCounter(value);
    }

    @Override
    public void addDimensions(int metricId, @NonNull List<Dimension> dimensionList) throws AssertionError {
        getMetricModel(metricId).addDimensions(dimensionList);
    }

    @Override
    public void addDimension(int metricId, @NonNull Dimension dimension) throws AssertionError {
        getMetricModel(metricId).addDimension(dimension);
    }

    @Override
    public void addDimensionValueOverride(@NonNull String dimensionName, @NonNull String dimensionValue) {
        getDimensionValueOverrides().put(dimensionName, dimensionValue);
    }

    @Override
    public synchronized void recordMetrics(boolean resetOnRecord) {
        initialize();
        for (Metric metricModel : getMetricModelMap().values()) {
            // Only metrics whose current value is above zero are sent and then reset; zero-valued
            // ones are skipped untouched.
            if (metricModel.getValue().get() > 0) {
                if (mLogMetrics) {
                    Log.i(TAG, "DeviceMetric: name=\"" + metricModel.getName() + "\" value=" + metricModel.getValue());
                }
                mMinervaMetricClient.record(metricModel, mDimensionValueOverrides);
                metricModel.resetMetricValues();
            }
        }

        // A reset drops every registered metric and id. An old id then either throws or, once new
        // metrics are created from 0 again, refers to a different metric.
        if (resetOnRecord) {
            resetMetricModalMap();
        }
    }

    @Override
    public synchronized void resetMetricModalMap() {
        getMetricModelMap().clear();
        getMetricsStringIdToIntegerId().clear();
    }

    @Override
    public Map<Integer, Metric> getMetricModelMap() {
        return mMetricModelMap;
    }

    @Override
    public Map<String, Integer> getMetricsStringIdToIntegerId() {
        return mMetricsStringIdToIntegerId;
    }

    @Override
    public Metric getMetricModel(int metricId) throws AssertionError {
        // An unknown id, including -1 from getMetricId, ends in AssertionError rather than a null
        // return.
        if(getMetricModelMap().containsKey(metricId)) {
            return getMetricModelMap().get(metricId);
        }
        throw new AssertionError("Given MetricId: " + metricId + " is not present in the metricMap.");
    }

    @Override
    public TimerMetric getTimerMetric(int metricId) throws AssertionError {
        Metric metric = getMetricModel(metricId);
        if (metric instanceof TimerMetric) {
            return (TimerMetric)metric;
        }
        throw new AssertionError("Cannot return TimerMetric object for metricId of CounterMetric, metricId: " + metricId);
    }

    @Override
    public CounterMetric getCounterMetric(int metricId) throws AssertionError {
        Metric metric = getMetricModel(metricId);
        if (metric instanceof CounterMetric) {
            return (CounterMetric)metric;
        }
        throw new AssertionError("Cannot return CounterMetric object for metricId of TimerMetric, metricId: " + metricId);
    }

    /**
     * Shut down the Minerva client
     */
    @Override
    protected void finalize() {
        if (mMinervaMetricClient != null) {
            mMinervaMetricClient.shutdownClient();
        }
    }

    /**
     * Package-private and overridable, so tests or subclasses in the package can supply a
     * different client.
     */
    MinervaMetricsClient createMinervaClient() {
        return new MinervaMetricsClient(mContext, mMinervaSchema, mPredefinedList, mIsChildProfile);
    }

}
