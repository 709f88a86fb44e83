package com.amazon.csm.htmlruntime.metrics;

import com.amazon.devices.minerva.Dimension;

import lombok.NonNull;

/**
 * Interface for Metrics publishing
 */
public interface MetricsPublisher {

    /**
     * Create metric.
     *
     * @param name metric name
     * @param type metric type
     */
    void createMetric(@NonNull String name, @NonNull MetricType type);

    /**
     * Increment count by 1
     *
     * @param metricId metric name
     */
    void incrementCount(@NonNull String metricId);

    /**
     * Record metrics.
     */
    void recordMetrics();

    /**
     * Add a dimension to the given metric
     *
     * @param metric    metric name
     * @param dimension dimension
     */
    void addDimension(@NonNull String metric, @NonNull Dimension dimension);
}
