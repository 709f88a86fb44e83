/*
 * Declares a per-schema store of metrics: callers register a metric once to get an integer id,
 * update it by that id as a timer, counter or dimension set, and then flush everything through
 * recordMetrics.
 */
package com.amazon.devices;

import com.amazon.devices.metrics.CounterMetric;
import com.amazon.devices.metrics.Metric;
import com.amazon.devices.metrics.TimerMetric;
import com.amazon.devices.minerva.Dimension;

import java.util.List;
import java.util.Map;

public interface IMetricsRecorder {
    Map<Integer, Metric> getMetricModelMap();

    Map<String, Integer> getMetricsStringIdToIntegerId();

    /**
     * In MetricsRecorder, a name that was never registered gives -1.
     */
    int getMetricId(String metricName);

    int createMetric(Metric metric);

    void resetMetricModalMap();

    void startTimer(int metricId, long time);
    void startTimer(int metricId);

    void stopTimer(int metricId);
    void stopTimer(int metricId, long time);

    void incrementCount(int metricId);
    void decrementCount(int metricId);
    void setCount(int metricId, long value);

    void addDimensions(int metricId, List<Dimension> dimensionList);
    void addDimension(int metricId, Dimension dimension);
    void addDimensionValueOverride(String dimensionName, String dimensionValue);

    /**
     * When resetOnRecord is true, MetricsRecorder also clears every registered metric and id, so
     * ids must be created again before the next update.
     */
    void recordMetrics(boolean resetOnRecord);

    Metric getMetricModel(int metricId);

    TimerMetric getTimerMetric(int metricId);
    CounterMetric getCounterMetric(int metricId);
}
