/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): receives setting
 * changes.
 */
package amazon.speech.simclient.settings;

/**
 * Receives the changes of a setting registered with {@link SettingsClient#registerCallback}.
 */
public interface SettingsStatusCallback {
    void onResult(SettingsData settingsData);
}
