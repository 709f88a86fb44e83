package com.amazon.minerva.client.common.api;

import com.amazon.minerva.client.common.internal.AggregatedMetricEventAdapter;
import com.amazon.minerva.client.common.internal.android.AndroidAggregatedMetricEventAdapter;
import com.amazon.minerva.client.common.internal.fireos.FireOSAggregatedMetricEventAdapter;

/**
 * Platform independent metric event for aggregation that translates to the appropriate
 * instance of metric event given the device platform
 */
public class AggregatedMetricEvent extends MetricEvent {

    /**
     * Delegate for a general aggregated metric event
     */
    private AggregatedMetricEventAdapter mAggregatedMetricEventDelegate;

    /**
     * The implicit super constructor has already run, so the platform util from MetricEvent is
     * available here.
     */
    public AggregatedMetricEvent(String schema, String version) {
        // Fire OS devices get the Fire OS adapter and all others the Android one; this choice
        // holds unless setAggregatedMetricEventDelegate replaces it.
        if (super.getDevicePlatformIdentifierUtil().isDevicePlatformFireOS()) {
            mAggregatedMetricEventDelegate = new FireOSAggregatedMetricEventAdapter(schema, version);
        } else {
            mAggregatedMetricEventDelegate = new AndroidAggregatedMetricEventAdapter(schema, version);
        }

        // Registering the same delegate with MetricEvent keeps plain and aggregated values on one
        // underlying event.
        super.setMetricEventDelegate(mAggregatedMetricEventDelegate);
    }

    /**
     * On Android the timeout is ignored by the adapter.
     */
    public AggregatedMetricEvent(String schema, String version, int refreshTimeoutInSeconds) {
        if (super.getDevicePlatformIdentifierUtil().isDevicePlatformFireOS()) {
            mAggregatedMetricEventDelegate = new FireOSAggregatedMetricEventAdapter(schema, version, refreshTimeoutInSeconds);
        } else {
            mAggregatedMetricEventDelegate = new AndroidAggregatedMetricEventAdapter(schema, version, refreshTimeoutInSeconds);
        }

        super.setMetricEventDelegate(mAggregatedMetricEventDelegate);
    }

    /**
     * Uses the given adapter as is, with no platform check.
     */
    public AggregatedMetricEvent(AggregatedMetricEventAdapter aggregatedMetricEventDelegate) {
        mAggregatedMetricEventDelegate = aggregatedMetricEventDelegate;
        super.setMetricEventDelegate(mAggregatedMetricEventDelegate);

    }

    /**
     * Add a aggregated value of type long to the metric event
     *
     * @param key the string key for the aggregated long value
     * @param value the long value that will need to be aggregated
     * @param aggregationType the type of aggregation that should be applied to this long value
     */
    public void addAggregatedLong(String key, long value, AggregationType aggregationType) {
        // On Android, aggregation types other than SIMPLE_SUM and SIMPLE_AVG throw
        // IllegalArgumentException.
        mAggregatedMetricEventDelegate.addAggregatedLong(key, value, aggregationType);
    }

    /**
     * Add a aggregated value of type double to the metric event
     *
     * @param key the string key for the aggregated double value
     * @param value the double value that will need to be aggregated
     * @param aggregationType the type of aggregation that should be applied to this double value
     */
    public void addAggregatedDouble(String key, double value, AggregationType aggregationType) {
        mAggregatedMetricEventDelegate.addAggregatedDouble(key, value, aggregationType);
    }

    /**
     * Replaces this delegate and the base one together, so the two never point at different
     * events.
     */
    protected void setAggregatedMetricEventDelegate(AggregatedMetricEventAdapter aggregatedMetricEventDelegate) {
        mAggregatedMetricEventDelegate = aggregatedMetricEventDelegate;
        super.setMetricEventDelegate(mAggregatedMetricEventDelegate);
    }

}
