package com.amazon.csm.htmlruntime.metrics;

/**
 * Interface to hold metrics reporting contract.
 */
public interface Metrics {

    /**
     * Report a metric.
     *
     * @param metricName metric to report
     * @param count      amount to increment the metric by
     */
    void report(String metricName, int count);
}
