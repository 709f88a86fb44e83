package com.amazon.devices.metricsclient;

import com.amazon.devices.metrics.Metric;

import java.util.Map;

import lombok.NonNull;

/**
 * Call initialize before record or shutdownClient; the Minerva implementation sets its client and
 * event creator only in initialize.
 */
public interface MetricsClient {

    /**
     * Initialize the MetricsClient by initializing any client dependencies
     */
    void initialize();

    /**
     * Record a metric to the metrics source.
     *
     * @param metric, the metric that you are going to record
     * @param dimensionValueOverrides, values that take precedence over the metric's own dimension values,
     *                                "dimension name" as a key and "dimension value" as a value
     */
    void record(@NonNull Metric metric, @NonNull Map<String, String> dimensionValueOverrides);

    /**
     * Shutdown this MetricsClient instance.
     */
    void shutdownClient();
}
