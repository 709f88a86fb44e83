package com.amazon.csm.htmlruntime.web.ui;

import android.view.KeyEvent;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

/**
 * Maps DPAD and back keys to overlay actions. initialize must be called before any key is handled.
 */
public class WebViewOverlayRemoteInput {
    private static final Logger LOG = Log.getLogger(WebViewOverlay.class);

    private WebViewOverlayFeedback feedback;
    private WebViewOverlayVisibility visibility;

    public void initialize(WebViewOverlayFeedback feedback, WebViewOverlayVisibility visibility) {
        this.feedback = feedback;
        this.visibility = visibility;
    }

    /**
     * Method to handle any remote key-presses
     * @param keyCode integer value for the remote key-press
     */
    public boolean handleRemoteInput(int keyCode) {
        LOG.debug("#handleRemoteInput");

        // Returning false here leaves the key to other handlers.
        if (visibility == null || feedback == null) {
            LOG.error("remote input handler hasn't been initialized");
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                //Stop auto-fade and highlight the feedback button
                onDPADDirectionClick();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                //Emulate a click on the feedback button
                onDPADCenterClick();
                break;
            case KeyEvent.KEYCODE_BACK:
                // Fade-out quickly on back click
                onKeyCodeBackClick();
                break;
            default:
                // None of the event is handled, so return false so that others
                // can handle it.
                return false;
        }

        //A key-press was handled, return true
        return true;
    }

    private void onKeyCodeBackClick() {
        // Back starts the fade with no delay, unlike the overlay's own hideWithFade, which waits
        // OVERLAY_HIDE_DURATION_MS.
        visibility.hideWithFade(WebViewOverlayVisibility.OVERLAY_FADE_NO_DELAY_NO_FADE);
        feedback.unHighlightButton();
    }

    private void onDPADDirectionClick() {
        // After submission, direction keys are still consumed but change nothing.
        if (!feedback.getFeedbackSubmittedStatus()) {
            visibility.cancelAnimation();
            feedback.highlightButton();
        }
    }

    /**
     * A no-op unless the button is highlighted and not yet submitted, though the key still counts
     * as handled.
     */
    private void onDPADCenterClick() {
        feedback.performButtonClick();
    }
}
