// Stand-in of the Minerva metrics SDK's client with record callbacks: like AmazonMinerva, and it
// tells the callback of a missing event.
package com.amazon.minerva.client.common.api;

import com.amazon.minerva.client.common.api.callback.MetricRecordCallback;
import com.amazon.minerva.client.common.api.callback.MetricRecordStatus;

/**
 * Minerva client that tells a callback of events it does not record.
 */
public class AmazonMinervaV2 extends AmazonMinerva {

    AmazonMinervaV2(AmazonMinervaClientBuilder builder) {
        super(builder);
    }

    /**
     * Records an event, or tells the callback why not.
     *
     * @param metricEvent the event
     * @param callback    told when the event is not recorded
     */
    public void record(MetricEvent metricEvent, MetricRecordCallback callback) {
        if (metricEvent == null) {
            callback.onError(MetricRecordStatus.INVALID_METRIC_EVENT, metricEvent);
            return;
        }
        record(metricEvent);
    }
}
