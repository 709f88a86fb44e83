/*
 * Adapts the common aggregated-metric API onto the third-party AggregatedMetricEvent and
 * translates the common AggregationType into the third-party enum. Every constructor and the
 * setter store the event in this class's field and also hand it to AndroidMetricEventAdapter
 * through setAndroidMetricEvent. Plain add calls inherited from the superclass and the aggregated
 * calls here therefore record into one event object. These constructors implicitly call the
 * superclass's protected no-argument constructor, so the superclass field is only filled by the
 * setAndroidMetricEvent call.
 */
package com.amazon.minerva.client.common.internal.android;

import com.amazon.minerva.client.common.api.AggregationType;
import com.amazon.minerva.client.common.internal.AggregatedMetricEventAdapter;

/**
 * Android implementation of a general aggregated metric event
 */
public class AndroidAggregatedMetricEventAdapter extends AndroidMetricEventAdapter implements AggregatedMetricEventAdapter {

    /**
     * Instance of the aggregated metric event from the Android
     * third party interface
     */
    private com.amazon.minerva.client.thirdparty.api.AggregatedMetricEvent mAndroidAggregatedMetricEvent;

    public AndroidAggregatedMetricEventAdapter(String schema, String version) {
        mAndroidAggregatedMetricEvent = new com.amazon.minerva.client.thirdparty.api.AggregatedMetricEvent(schema, version);
        super.setAndroidMetricEvent(mAndroidAggregatedMetricEvent);
    }

    public AndroidAggregatedMetricEventAdapter(String schema, String version, int refreshTimeout) {
        mAndroidAggregatedMetricEvent = new com.amazon.minerva.client.thirdparty.api.AggregatedMetricEvent(schema, version);
        super.setAndroidMetricEvent(mAndroidAggregatedMetricEvent);
    }

    /**
     * Wraps an existing event instead of creating one, and shares that instance with the
     * superclass.
     */
    public AndroidAggregatedMetricEventAdapter(com.amazon.minerva.client.thirdparty.api.AggregatedMetricEvent aggregatedMetricEvent) {
        mAndroidAggregatedMetricEvent = aggregatedMetricEvent;
        super.setAndroidMetricEvent(mAndroidAggregatedMetricEvent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addAggregatedLong(String key, long value, AggregationType aggregationType) {
        // Only SIMPLE_SUM and SIMPLE_AVG are mapped. Any other constant throws
        // IllegalArgumentException and records nothing. A null aggregationType throws
        // NullPointerException from the enum switch. For example, addAggregatedLong("k", 5,
        // SIMPLE_AVG) forwards 5 with the third-party SIMPLE_AVG.
        switch(aggregationType) {
            case SIMPLE_SUM:
                mAndroidAggregatedMetricEvent.addAggregatedLong(key, value, com.amazon.minerva.client.thirdparty.api.AggregationType.SIMPLE_SUM);
                break;
            case SIMPLE_AVG:
                mAndroidAggregatedMetricEvent.addAggregatedLong(key, value, com.amazon.minerva.client.thirdparty.api.AggregationType.SIMPLE_AVG);
                break;
            default:
                throw new IllegalArgumentException("Unsupported aggregation function found");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addAggregatedDouble(String key, double value, AggregationType aggregationType) {
        // Same mapping and failure cases as addAggregatedLong, for double values.
        switch(aggregationType) {
            case SIMPLE_SUM:
                mAndroidAggregatedMetricEvent.addAggregatedDouble(key, value, com.amazon.minerva.client.thirdparty.api.AggregationType.SIMPLE_SUM);
                break;
            case SIMPLE_AVG:
                mAndroidAggregatedMetricEvent.addAggregatedDouble(key, value, com.amazon.minerva.client.thirdparty.api.AggregationType.SIMPLE_AVG);
                break;
            default:
                throw new IllegalArgumentException("Unsupported aggregation function found");
        }
    }

    /**
     * Updates both references together; setting only one would split aggregated and plain calls
     * across two events.
     */
    protected void setAndroidAggregatedMetricEvent(com.amazon.minerva.client.thirdparty.api.AggregatedMetricEvent aggregatedMetricEvent) {
        mAndroidAggregatedMetricEvent = aggregatedMetricEvent;
        super.setAndroidMetricEvent(mAndroidAggregatedMetricEvent);
    }
}
