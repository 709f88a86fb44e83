/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): one setting's value.
 */
package amazon.speech.simclient.settings;

import android.os.Bundle;

/**
 * A setting's name and value, with the extras the service sent along (e.g. "reason").
 */
public class SettingsData {
    private final String mName;
    private final String mValue;
    private final Bundle mExtra;

    public SettingsData(final String name, final String value, final Bundle extra) {
        mName = name;
        mValue = value;
        mExtra = extra;
    }

    public String getName() {
        return mName;
    }

    /**
     * @return Whether the value is "true" (ignoring case).
     */
    public boolean asBoolean() {
        return Boolean.parseBoolean(mValue);
    }

    /**
     * @return The extras, or null if none were sent.
     */
    public Bundle getExtra() {
        return mExtra;
    }
}
