/*
 * Extracts the "reason" extra shared by the settings listeners, which each also name the setting
 * they handle. Callers such as the listening listener treat both null and "unknown" as no known
 * reason.
 */
package com.amazon.csm.htmlruntime.csm.settings;

import amazon.speech.simclient.settings.SettingsData;
import amazon.speech.simclient.settings.SettingsStatusCallback;

import android.os.Bundle;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

public abstract class SettingsEventListener implements SettingsStatusCallback {

    private static final Logger LOG = Log.getLogger(SettingsEventListener.class);

    @Override
    public abstract void onResult(SettingsData settingsData);

    /*
     * Get reason from settingsData bundle
     */
    protected String getReason(SettingsData settingsData) {
        // With no extras the result is "unknown". With extras but no "reason" key,
        // Bundle.getString returns null.
        Bundle extras = settingsData.getExtra();
        if (extras == null) {
            LOG.warn("#getReason no reason given in settingsData");
            return "unknown";
        }
        return extras.getString("reason");
    }

    public abstract String getSetting();
}
