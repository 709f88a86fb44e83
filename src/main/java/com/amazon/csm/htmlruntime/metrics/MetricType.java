package com.amazon.csm.htmlruntime.metrics;

/**
 * Type of metrics.
 *
 */
public enum MetricType {
    /**
     * Every Metric constant is a COUNTER. MinervaMetricsPublisher can also build TIMER metrics.
     */
    COUNTER, TIMER
}
