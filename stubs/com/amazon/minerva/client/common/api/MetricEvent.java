// Stand-in of the Minerva metrics SDK: the platform independent metric event, which forwards its
// values to the Android (third-party) event.
package com.amazon.minerva.client.common.api;

import com.amazon.minerva.client.common.internal.DevicePlatformIdentifierUtil;
import com.amazon.minerva.client.common.internal.MetricEventAdapter;
import com.amazon.minerva.client.common.internal.android.AndroidMetricEventAdapter;

/**
 * Platform independent metric event of a group (schema) and schema (version).
 */
public class MetricEvent {

    private final DevicePlatformIdentifierUtil mDevicePlatformIdentifierUtil =
            new DevicePlatformIdentifierUtil();
    private MetricEventAdapter mMetricEventDelegate;

    public MetricEvent(String schema, String version) {
        mMetricEventDelegate = new AndroidMetricEventAdapter(schema, version);
    }

    /**
     * For subclasses, which set the delegate.
     */
    protected MetricEvent() {
    }

    public void addPredefined(Predefined predefined) {
        mMetricEventDelegate.addPredefined(predefined);
    }

    public void addLong(String key, long value) {
        mMetricEventDelegate.addLong(key, value);
    }

    public void addDouble(String key, double value) {
        mMetricEventDelegate.addDouble(key, value);
    }

    public void addString(String key, String value) {
        mMetricEventDelegate.addString(key, value);
    }

    protected DevicePlatformIdentifierUtil getDevicePlatformIdentifierUtil() {
        return mDevicePlatformIdentifierUtil;
    }

    protected void setMetricEventDelegate(MetricEventAdapter metricEventDelegate) {
        mMetricEventDelegate = metricEventDelegate;
    }

    /**
     * The event as it would be uploaded, read from the platform's event.
     */
    @Override
    public String toString() {
        if (mMetricEventDelegate instanceof AndroidMetricEventAdapter) {
            return ((AndroidMetricEventAdapter) mMetricEventDelegate).getAndroidMetricEvent().toString();
        }
        return String.valueOf(mMetricEventDelegate);
    }
}
