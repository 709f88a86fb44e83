package com.amazon.devices.metricsclient;

import android.util.Log;

import com.amazon.minerva.client.common.api.MetricEvent;
import com.amazon.minerva.client.common.api.callback.MetricRecordCallback;
import com.amazon.minerva.client.common.api.callback.MetricRecordStatus;

/**
 * This class is used for MetricRecordCallback. It overrides the onError() method which receives MetricRecordStatus and log the possible reason
 * for MetricEvent to not get recorded
 */
public class MinervaRecorderCallback implements MetricRecordCallback {

    private static final String TAG = MinervaRecorderCallback.class.getSimpleName();

    /**
     * Logs why an event was not recorded; it never retries the event or passes the status on.
     */
    @Override
    public void onError(MetricRecordStatus status, MetricEvent event) {
        switch (status) {
            case THROTTLED:
                Log.w(TAG, "Not able to record the Metric Event, as it is throttled.");
                break;
            case INVALID_METRIC_EVENT:
                // Logged at wtf, the severest level, unlike throttled and sampled events, which
                // only warn.
                Log.wtf(TAG, "Not able to record the Metric Event, as received an invalid metric event.");
                break;
            case SAMPLED:
                Log.w(TAG, "Not able to record the Metric Event, as it is Sampled.");
                break;
            // Any other status is ignored without logging.
            default:
                // do nothing here
        }
    }

}
