package com.amazon.devices.minerva;

import android.content.Context;
import android.provider.Settings;

/**
 * Used to determine if the metrics collection is enabled.
 */
public class MetricUploadSettingsProvider {

    private static final String USAGE_METRICS_UPLOAD_ENABLED = "USAGE_METRICS_UPLOAD_ENABLED";
    private static final int SETTING_METRICS_UPLOAD_USER_ENABLED_TRUE = 1;

    /**
     * Determines whether the metrics collection is enabled.
     *
     * @param context the application context.
     * @return whether the metrics collection is enabled.
     */
    public boolean isMetricsCollectionEnabled(final Context context) {
        // Only the exact value 1 enables collection; 0 or any other stored value disables it.
        return getMetricsUsageField(context) == SETTING_METRICS_UPLOAD_USER_ENABLED_TRUE;
    }

    int getMetricsUsageField(final Context context) {
        // If the setting has never been written, the default of 1 applies, so collection counts as
        // enabled.
        return Settings.Secure.getInt(context.getContentResolver(),
                USAGE_METRICS_UPLOAD_ENABLED, SETTING_METRICS_UPLOAD_USER_ENABLED_TRUE);
    }

}
