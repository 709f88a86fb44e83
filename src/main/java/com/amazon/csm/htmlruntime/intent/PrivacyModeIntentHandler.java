/*
 * Shows the browser container's overlay when privacy mode is switched on and hides it when it is
 * switched off. The choice rests only on the intent action, and the same two actions make up both
 * the acceptance test and the filter list.
 */
package com.amazon.csm.htmlruntime.intent;

import android.content.Intent;

import com.amazon.csm.htmlruntime.web.BrowserContainer;

import java.util.Arrays;
import java.util.List;

public class PrivacyModeIntentHandler implements IntentHandler {

    public static final String PRIVACY_MODE_ON = "amazon.intent.action.PRIVACY_MODE_ON";
    public static final String PRIVACY_MODE_OFF = "amazon.intent.action.PRIVACY_MODE_OFF";

    /**
     * Returned as is by getIntentFilterList; Arrays.asList gives a fixed-size list, so callers
     * cannot add or remove entries.
     */
    private final List<String> FILTER_LIST = Arrays.asList(
            PRIVACY_MODE_ON,
            PRIVACY_MODE_OFF
    );

    private final BrowserContainer browserContainer;

    public PrivacyModeIntentHandler(BrowserContainer browserContainer) {

        if (browserContainer == null) {
            throw new IllegalArgumentException("browserContainer is null");
        }
        this.browserContainer = browserContainer;
    }

    @Override
    public boolean canHandle(Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("intent is null");
        }

        // A null action yields false, because equals is called on the constants rather than on the
        // action.
        return PRIVACY_MODE_ON.equals(intent.getAction()) || PRIVACY_MODE_OFF.equals(intent.getAction());
    }

    @Override
    public void handle(Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("intent is null");
        }

        // Any other action falls through both branches and does nothing, although canHandle would
        // already have rejected it.
        if (PRIVACY_MODE_ON.equals(intent.getAction())) {
            browserContainer.showOverlay();
        } else if (PRIVACY_MODE_OFF.equals(intent.getAction())) {
            browserContainer.hideOverlay();
        }
    }

    @Override
    public List<String> getIntentFilterList() {
        return FILTER_LIST;
    }
}
