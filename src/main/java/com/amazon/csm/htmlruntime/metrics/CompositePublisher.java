package com.amazon.csm.htmlruntime.metrics;

import com.amazon.devices.minerva.Dimension;

import lombok.NonNull;

/**
 * Composite Model for both Minerva and DCM Metrics
 *
 */
public class CompositePublisher implements MetricsPublisher {

    private final Metrics dcmMetricsReporter;
    private final MetricsPublisher minervaMetricsReporter;

    /**
     * @param dcmMetricsReporter     DCM metrics reporter
     * @param minervaMetricsReporter Minerva metrics publisher
     */
    public CompositePublisher(@NonNull final Metrics dcmMetricsReporter,
                              @NonNull final MetricsPublisher minervaMetricsReporter) {

        this.dcmMetricsReporter = dcmMetricsReporter;
        this.minervaMetricsReporter = minervaMetricsReporter;

    }

    /**
     * Create metric.
     *
     * @param name metric name
     * @param type metric type
     */
    @Override
    public void createMetric(@NonNull final String name, @NonNull final MetricType type) {
        // Metric creation, dimensions and flushing go to the Minerva publisher alone, because the
        // Metrics interface offers only report.
        minervaMetricsReporter.createMetric(name, type);
    }

    /**
     * Increment count by 1
     *
     * @param metricId metric name
     */
    @Override
    public void incrementCount(@NonNull final String metricId) {
        // Counts are the only data sent to both sinks. The DCM reporter gets a count of 1 first,
        // then the Minerva publisher increments its own counter.
        dcmMetricsReporter.report(metricId, 1);
        minervaMetricsReporter.incrementCount(metricId);
    }

    /**
     * Record metrics.
     */
    @Override
    public void recordMetrics() {
        minervaMetricsReporter.recordMetrics();
    }

    /**
     * Add a dimension to the given metric
     *
     * @param metric    metric name
     * @param dimension dimension
     */
    @Override
    public void addDimension(@NonNull final String metric, @NonNull final Dimension dimension) {
        minervaMetricsReporter.addDimension(metric, dimension);
    }
}
