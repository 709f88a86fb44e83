// Stand-in of the Minerva metrics SDK: a platform's metric event that also aggregates values.
package com.amazon.minerva.client.common.internal;

import com.amazon.minerva.client.common.api.AggregationType;

/**
 * A platform's metric event that also aggregates values.
 */
public interface AggregatedMetricEventAdapter extends MetricEventAdapter {

    void addAggregatedLong(String key, long value, AggregationType aggregationType);

    void addAggregatedDouble(String key, double value, AggregationType aggregationType);
}
