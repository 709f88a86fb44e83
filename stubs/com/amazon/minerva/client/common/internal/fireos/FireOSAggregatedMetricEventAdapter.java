// Stand-in of the Minerva metrics SDK: the Fire OS aggregated metric event, which here records on
// the same event as the Android one.
package com.amazon.minerva.client.common.internal.fireos;

import com.amazon.minerva.client.common.internal.android.AndroidAggregatedMetricEventAdapter;

/**
 * Fire OS aggregated metric event; the refresh timeout is not used.
 */
public class FireOSAggregatedMetricEventAdapter extends AndroidAggregatedMetricEventAdapter {

    public FireOSAggregatedMetricEventAdapter(String schema, String version) {
        super(schema, version);
    }

    public FireOSAggregatedMetricEventAdapter(String schema, String version, int refreshTimeoutInSeconds) {
        super(schema, version);
    }
}
