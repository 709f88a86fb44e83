package com.amazon.csm.htmlruntime.metrics;

import amazon.speech.simclient.metrics.MetricsClient;

import android.content.Context;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

/**
 * Class to handle logic of metrics reporting using new AMD client-facing MetricsClient framework.
 */
public class MetricsReporter implements Metrics {
    private static final String APP = "AlexaHtmlRuntime";
    private static final Logger LOG = Log.getLogger(MetricsReporter.class);
    /**
     * This is the simple name of the Metrics interface, "Metrics", not of this class.
     */
    private static final String TAG = Metrics.class.getSimpleName();

    private MetricsClient metricsClient;

    /**
     * Class constructor.
     *
     * @param context activity context
     */
    public MetricsReporter(final Context context) {
        try {
            // On failure the client stays null. The object is still built, and each later report
            // logs an error instead of throwing.
            metricsClient = new MetricsClient(context, APP, TAG);
        } catch (Exception e) {
            LOG.error("Failure to initialize MetricsClient. ", e);
        }
    }

    /**
     * Class constructor taking an existing MetricsClient.
     *
     * @param metricsClient client used for reporting
     */
    public MetricsReporter(final MetricsClient metricsClient) {
        this.metricsClient = metricsClient;
    }

    /**
     * Report event using new AMD client-facing MetricsClient framework.
     *
     * @param metricName measured event
     * @param count      amount to increment the counter by
     */
    @Override
    public void report(String metricName, int count) {
        try {
            // Rejects null or empty names and counts of zero or less, such as 0 or -3. Every
            // exception here, including one from the client, is caught and logged, so none leaves
            // this method.
            if (metricName == null || metricName.isEmpty() || count <= 0) {
                throw new IllegalArgumentException("Attempted to log metric with invalid params.");
            }
            if (metricsClient == null) {
                throw new NullPointerException("MetricsClient should never be null");
            } else {
                LOG.debug("Reporting metric: " + metricName);

                // Report count.
                metricsClient.obtainCounter(metricName)
                        .increment(count)
                        .record();
            }
        } catch (Exception e) {
            LOG.error("Failed to emit metric. ", e);
        }
    }

}
