package com.amazon.csm.htmlruntime.csm;

import amazon.speech.simclient.settings.SettingsClient;

import com.amazon.csm.htmlruntime.csm.settings.SettingsEventListener;

import java.util.List;

/**
 * Mediates the system settings events and acts as mediator between
 * {@link SettingsClient} and a list of {@link SettingsEventListener}
 * <p>
 * This class will be in charge of registering and unregistering the
 * required listener with the client.
 * </p>
 */
public class DeviceSettingsEventsMediator implements SettingsEventsMediator {

    private final SettingsClient settingsClient;
    private final List<SettingsEventListener> settingEventsListeners;

    /**
     * The list is kept by reference. Later changes to it alter which listeners get registered and
     * unregistered.
     */
    public DeviceSettingsEventsMediator(final SettingsClient settingsClient,
                                        final List<SettingsEventListener> settingEventsListeners) {
        this.settingsClient = settingsClient;
        this.settingEventsListeners = settingEventsListeners;
    }

    @Override
    public void registerListeners() {
        for (final SettingsEventListener settingsEventListener : settingEventsListeners) {
            // Each listener registers only for the setting it reports.
            settingsClient.registerCallback(settingsEventListener.getSetting(), settingsEventListener, true);
        }
    }

    @Override
    public void unregisterListeners() {
        // Unregistering passes the same listener instances that registerListeners used, which
        // holds only while the list is unchanged.
        for (final SettingsEventListener settingsEventListener : settingEventsListeners) {
            settingsClient.unregisterCallback(settingsEventListener.getSetting(), settingsEventListener);
        }
    }
}
