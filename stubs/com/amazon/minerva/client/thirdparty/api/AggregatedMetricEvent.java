// Stand-in of the Minerva metrics SDK, its Android (third-party) part: an event whose values under
// one key are combined (summed or averaged) before upload.
package com.amazon.minerva.client.thirdparty.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A metric event that also aggregates values: each aggregated key holds the combination of every
 * value recorded under it.
 */
public class AggregatedMetricEvent extends MetricEvent {

    private final Map<String, Integer> mCounts = new HashMap<>();

    public AggregatedMetricEvent(String schema, String version) {
        super(schema, version);
    }

    public void addAggregatedLong(String key, long value, AggregationType aggregationType) {
        aggregate(key, value, aggregationType);
    }

    public void addAggregatedDouble(String key, double value, AggregationType aggregationType) {
        aggregate(key, value, aggregationType);
    }

    private void aggregate(String key, double value, AggregationType aggregationType) {
        final Object previous = getValues().get(key);
        final double total = (previous instanceof Double ? (Double) previous : 0);
        final int count = mCounts.containsKey(key) ? mCounts.get(key) : 0;
        if (aggregationType == AggregationType.SIMPLE_AVG) {
            getValues().put(key, (total * count + value) / (count + 1));
        } else {
            getValues().put(key, total + value);
        }
        mCounts.put(key, count + 1);
    }
}
