/*
 * Implements the common MetricEventAdapter on Android by forwarding every call to one third-party
 * MetricEvent held in a field. The typed add methods pass their arguments through unchanged.
 * addPredefined first translates each common Predefined constant to the same-named third-party
 * constant. A constant with no mapping is logged and dropped rather than thrown. Subclasses build
 * through the protected no-argument constructor and then install their event with
 * setAndroidMetricEvent. Every add call needs that event to be set first.
 */
package com.amazon.minerva.client.common.internal.android;

import android.util.Log;

import com.amazon.minerva.client.common.api.Predefined;
import com.amazon.minerva.client.common.internal.MetricEventAdapter;
import com.amazon.minerva.client.thirdparty.api.MetricEvent;

import java.util.Date;
import java.util.TimeZone;

public class AndroidMetricEventAdapter implements MetricEventAdapter {
    /**
     * The literal is 23 characters, the Log tag length limit on older Android releases.
     */
    private static final String TAG = "AndroidMetricEventAdapt";
    /**
     * Null after the protected no-argument constructor until setAndroidMetricEvent runs; add calls
     * made in that window throw NullPointerException.
     */
    private MetricEvent mAndroidMetricEvent;

    /**
     * Create a new instance to record metrics with the specified schema and version string
     *
     * @param schema The schema name
     * @param version The schema version
     * @param refreshTimeoutInSeconds Not used by this implementation
     */
    public AndroidMetricEventAdapter(String schema, String version, int refreshTimeoutInSeconds) {
        this(schema, version);
    }

    /**
     * Create a new instance to record metrics with the specified schema and version string
     *
     * @param schema The schema name
     * @param version The schema version
     */
    public AndroidMetricEventAdapter(String schema, String version) {
        mAndroidMetricEvent = new MetricEvent(schema, version);
    }

    public AndroidMetricEventAdapter(MetricEvent androidMetricEvent) {
        mAndroidMetricEvent = androidMetricEvent;
    }

    /**
     * Leaves the wrapped event unset; AndroidAggregatedMetricEventAdapter reaches this constructor
     * implicitly and then supplies its event through setAndroidMetricEvent.
     */
    protected AndroidMetricEventAdapter() {
    }

    @Override
    public void addPredefined(Predefined predefined) {
        com.amazon.minerva.client.thirdparty.api.Predefined androidPredefined;
        // Maps fifteen common constants one-to-one by name. A null predefined throws
        // NullPointerException from the enum switch before anything is recorded.
        switch (predefined) {
            case SOFTWARE_VERSION:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.SOFTWARE_VERSION;
                break;
            case SOFTWARE_VERSION_FINGERPRINT:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.SOFTWARE_VERSION_FINGERPRINT;
                break;
            case OS_FILE_TAG:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.OS_FILE_TAG;
                break;
            case BUILD_TYPE:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.BUILD_TYPE;
                break;
            case PLATFORM:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.PLATFORM;
                break;
            case MODEL:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.MODEL;
                break;
            case HARDWARE:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.HARDWARE;
                break;
            case DEVICE_TYPE:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.DEVICE_TYPE;
                break;
            case DEVICE_ID:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.DEVICE_ID;
                break;
            case CUSTOMER_ID:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.CUSTOMER_ID;
                break;
            case MARKETPLACE_ID:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.MARKETPLACE_ID;
                break;
            case COUNTRY_OF_RESIDENCE:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.COUNTRY_OF_RESIDENCE;
                break;
            case DEVICE_LANGUAGE:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.DEVICE_LANGUAGE;
                break;
            case OTA_GROUP_NAME:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.OTA_GROUP_NAME;
                break;
            case TIME_ZONE:
                androidPredefined = com.amazon.minerva.client.thirdparty.api.Predefined.TIME_ZONE;
                break;
            // A constant outside the fifteen cases is logged as an error and the method returns
            // without touching the event. The metric then lacks that field, and the caller sees no
            // failure.
            default:
                Log.e(TAG, "ERROR - " + predefined.name() + " is not supported at this time");
                return;
        }

        // Reached only when a case assigned androidPredefined, so it is never used unassigned.
        mAndroidMetricEvent.addPredefined(androidPredefined);
    }

    @Override
    public void addBoolean(String key, boolean value) {
        // Key and value go through as given; any key validation is up to the third-party event.
        mAndroidMetricEvent.addBoolean(key, value);
    }


    @Override
    public void addLong(String key, long value) {
        mAndroidMetricEvent.addLong(key, value);
    }

    @Override
    public void addDouble(String key, double value) {
        mAndroidMetricEvent.addDouble(key, value);
    }

    @Override
    public void addTimestamp(String key, Date date) {
        mAndroidMetricEvent.addTimestamp(key, date);
    }

    @Override
    public void addTimestamp(String key, Date date, TimeZone timeZone) {
        // The time zone is forwarded together with the date; the two-argument overload above omits
        // it.
        mAndroidMetricEvent.addTimestamp(key, date, timeZone);
    }

    @Override
    public void addString(String key, String value) {
        mAndroidMetricEvent.addString(key, value);
    }

    /**
     * Returns the wrapped instance itself, so changes through it show in this adapter.
     */
    public MetricEvent getAndroidMetricEvent() {
        return mAndroidMetricEvent;
    }

    protected void setAndroidMetricEvent(MetricEvent androidMetricEvent) {
        // Replaces the event that every later add call forwards to.
        mAndroidMetricEvent = androidMetricEvent;
    }
}
