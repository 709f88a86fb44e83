// Stand-in of the Minerva metrics SDK: told when an event is not recorded.
package com.amazon.minerva.client.common.api.callback;

import com.amazon.minerva.client.common.api.MetricEvent;

/**
 * Told when an event is not recorded, and why.
 */
public interface MetricRecordCallback {

    void onError(MetricRecordStatus status, MetricEvent event);
}
