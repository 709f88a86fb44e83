/*
 * Mirrors system UI visibility broadcasts onto the browser container's overlay. When the system UI
 * is visible the overlay is shown; otherwise it is hidden with a fade.
 */
package com.amazon.csm.htmlruntime.intent;

import android.content.Intent;

import com.amazon.csm.htmlruntime.web.BrowserContainer;

import java.util.Collections;
import java.util.List;

/**
 * This type handles SystemUI visibility Intents.
 */
public class SystemUIVisibilityIntentHandler implements IntentHandler {

    public static final String SYSTEM_UI_VISIBILITY = "com.amazon.systemui.broadcast.SYSTEM_UI_VISIBILITY";
    /**
     * Boolean extra read by handle; when it is absent it defaults to false, which leads to the
     * fade-out path.
     */
    public static final String IS_VISIBLE_EXTRA = "isVisible";

    private final BrowserContainer browserContainer;

    public SystemUIVisibilityIntentHandler(BrowserContainer browserContainer) {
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

        // Acceptance depends only on the action; the visibility extra is not checked until handle
        // runs.
        return SYSTEM_UI_VISIBILITY.equals(intent.getAction());
    }

    @Override
    public void handle(Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("intent is null");
        }

        // If the system UI becomes visible, show the overlay
        if (intent.getBooleanExtra(IS_VISIBLE_EXTRA, false)) {
            browserContainer.showOverlay();
        } else {
            // Otherwise hide the overlay with a fade-out
            browserContainer.hideOverlayWithFade();
        }

    }

    @Override
    public List<String> getIntentFilterList() {
        // Collections.singletonList returns an immutable list holding only this one action.
        return Collections.singletonList(SYSTEM_UI_VISIBILITY);
    }
}
