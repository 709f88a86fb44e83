// Stand-in of the Minerva metrics SDK: why an event was not recorded.
package com.amazon.minerva.client.common.api.callback;

/**
 * Why an event was not recorded.
 */
public enum MetricRecordStatus {
    THROTTLED,
    INVALID_METRIC_EVENT,
    SAMPLED
}
