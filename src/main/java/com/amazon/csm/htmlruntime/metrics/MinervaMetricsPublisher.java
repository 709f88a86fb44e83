package com.amazon.csm.htmlruntime.metrics;

import androidx.annotation.VisibleForTesting;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.devices.MetricsManager;
import com.amazon.devices.MetricsRecorder;
import com.amazon.devices.metrics.CounterMetric;
import com.amazon.devices.metrics.TimerMetric;
import com.amazon.devices.minerva.Dimension;
import com.amazon.devices.minerva.MinervaSchema;

import lombok.NonNull;

/**
 * Minerva Metrics publishing
 */
public class MinervaMetricsPublisher implements MetricsPublisher {

    private static final Logger LOG = Log.getLogger(MinervaMetricsPublisher.class);

    private static final int INVALID_METRIC_INDEX = -1;

    private final MetricsRecorder metricsRecorder;
    private final MetricsRecorder asyncMetricsRecorder;
    private final MinervaUtils minervaUtils;

    /**
     * Minerva metrics initialization
     */
    public MinervaMetricsPublisher(@NonNull final MetricsManager metricsManager,
                                   @NonNull final MinervaUtils minervaUtils) {

        // Must be assigned before the recorders are created, since createMetricRecorder reads the
        // predefined dimensions from it.
        this.minervaUtils = minervaUtils;
        metricsRecorder = createMetricRecorder(metricsManager);
        // Two recorders are built from the same manager and schema. Names in the asynchronous list
        // live in asyncMetricsRecorder and all others in metricsRecorder. Each id lookup must use
        // the recorder that owns the name. recordMetrics flushes only the synchronous one, because
        // asynchronous metrics flush on every write.
        asyncMetricsRecorder = createMetricRecorder(metricsManager);

    }

    /**
     * Create a new MetricsRecorder object for the given manager
     * @param metricsManager Metrics Manager
     * @return the created recorder
     */
    @VisibleForTesting
    public MetricsRecorder createMetricRecorder(@NonNull final MetricsManager metricsManager) {
        return metricsManager.createMetricsRecorder(new MinervaSchema(
                MinervaConfiguration.mSchemaId, MinervaConfiguration.mGroupId),
                minervaUtils.getPredefinedDimensions());
    }

    /**
     * API to create metric. It will create Async and sync metrics.
     *
     * @param name metric name
     * @param type metric type
     */
    @Override
    public void createMetric(@NonNull final String name, @NonNull final MetricType type) {


        com.amazon.devices.metrics.Metric metric = null;

        switch (type) {
            case COUNTER:
                // Custom dimensions are read at creation time, so a metric gets whatever list
                // MinervaUtils holds at that moment.
                metric = new CounterMetric(name, minervaUtils.getCustomDimensions());
                break;
            case TIMER:
                metric = new TimerMetric(name, minervaUtils.getCustomDimensions());
                break;
            default:
                break;
        }

        // Add Metric to the recorder.
        if (minervaUtils.getAsynchronousMetrics().contains(name)) {
            asyncMetricsRecorder.createMetric(metric);
        } else {
            metricsRecorder.createMetric(metric);
        }
    }

    /**
     * increments the metric count
     * @param metricName Metric name
     */
    @Override
    public void incrementCount(@NonNull final String metricName) {

        LOG.debug("Increment count for metric:" + metricName);

        // Get the Metric Id from the name.
        int metricId = metricsRecorder.getMetricId(metricName);

        if (minervaUtils.getAsynchronousMetrics().contains(metricName)) {
            LOG.debug("Updating an asynchronous metric :" + metricName);
            // Asynchronous names skip the id check; publishAsyncMetrics creates the metric before
            // incrementing it.
            publishAsyncMetrics(metricName);
        } else if (metricId != INVALID_METRIC_INDEX) {
            metricsRecorder.incrementCount(metricId);
        } else {
            LOG.error("No metric found - metric cannot be incremented : "  + metricName);
        }
    }

    /**
     * Record metrics.
     */
    @Override
    public void recordMetrics() {
        // Flush the metrics immediately.
        metricsRecorder.recordMetrics(true);
    }

    /**
     * Publish Async Metrics.
     *
     * @param metricId metric to report async
     */
    public synchronized void publishAsyncMetrics(@NonNull final String metricId) {

        // create new Metric and add to incr, then record
        createMetric(metricId, Metric.getMetricType(metricId));
        // Each call re-creates the metric from its Metric enum type, increments it once and
        // flushes at once. Because the method is synchronized, these steps do not interleave
        // between threads.
        asyncMetricsRecorder.incrementCount(asyncMetricsRecorder.getMetricId(metricId));

        // flush immediately on write
        asyncMetricsRecorder.recordMetrics(true);
    }

    /**
     * Add a dimension to the given metric
     *
     * @param metric    metric name
     * @param dimension dimension
     */
    @Override
    public void addDimension(@NonNull final String metric, @NonNull final Dimension dimension) {

        // if it is an async metric
        if (minervaUtils.getAsynchronousMetrics().contains(metric)) {
            // The dimension goes to whichever recorder owns the name, matching the split used in
            // createMetric.
            asyncMetricsRecorder.addDimension(asyncMetricsRecorder.getMetricId(metric), dimension);
        } else {
            metricsRecorder.addDimension(metricsRecorder.getMetricId(metric), dimension);
        }
    }
}
