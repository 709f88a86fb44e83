/*
 * Coordinates an info overlay shown over a web view. show fills the overlay's labels, icon and
 * version from the stored URL and skill identifier, wires the feedback button's click handler,
 * picks the launch or immediate animation and starts it. hide and hideWithFade make the overlay
 * invisible and drop the feedback highlight. The launch-sequence flag is shared state: while it is
 * true, show uses the launch animation and remote keys are ignored, and the first toggle that
 * shows the overlay clears it.
 */
package com.amazon.csm.htmlruntime.web.ui;

import android.app.Activity;
import android.view.View;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.skill.SkillAssetCache;
import com.amazon.csm.htmlruntime.skill.SkillIdentifier;
import com.amazon.csm.htmlruntime.web.ui.animation.OverlayShowType;

public class WebViewOverlay {
    private static final Logger LOG = Log.getLogger(WebViewOverlay.class);

    private WebViewOverlayContent content;
    private WebViewOverlayFeedback feedbackButton;
    private WebViewOverlayVisibility visibility;
    private WebViewOverlayRemoteInput remote;

    private SkillIdentifier skillID;
    private boolean launchSequence;

    private String url;

    /**
     * Takes its collaborators ready made and binds the remote-input handler to the same feedback
     * and visibility objects, so key handling and show/hide act on one overlay state. The URL
     * starts empty, which gives an empty host label until updateURL is called.
     */
    WebViewOverlay(WebViewOverlayContent content, WebViewOverlayFeedback feedbackButton,
                   WebViewOverlayVisibility visibility, WebViewOverlayRemoteInput remote,
                   SkillIdentifier skillID) {

        this.content = content;
        this.feedbackButton = feedbackButton;
        this.visibility = visibility;
        this.remote = remote;
        launchSequence = true;
        this.skillID = skillID;
        url = "";

        this.remote.initialize(this.feedbackButton, this.visibility);
    }

    public WebViewOverlay(Activity activity, SkillAssetCache skillAssetCache, MetricsPublisher metricsPublisher,
                          SkillIdentifier skillIdentifier) {
        this(new WebViewOverlayContent(activity, skillAssetCache),
             new WebViewOverlayFeedback(activity, metricsPublisher), new WebViewOverlayVisibility(activity),
             new WebViewOverlayRemoteInput(), skillIdentifier);
    }

    public void updateURL(String url) {
        this.url = url;
    }

    public void updateLaunchSequenceFlag(boolean flag) {
        launchSequence = flag;
    }

    //Show the overlay
    public void show() {
        // Without a skill identifier there are no assets to load, so the overlay is left as it is.
        if (skillID == null) {
            LOG.warn("Unable to show overlay.  skillIdentifier is null");
            return;
        }

        content.setOverlayFields(url, skillID);
        feedbackButton.registerOnClick(visibility, skillID.getSkillId());
        visibility.setShowAnimation((launchSequence ? OverlayShowType.LAUNCH : OverlayShowType.IMMEDIATE));
        visibility.show();
    }

    //Hide the overlay
    public void hide() {
        visibility.hide();
        feedbackButton.unHighlightButton();
    }

    public void hideWithFade() {
        visibility.hideWithFade(WebViewOverlayVisibility.OVERLAY_HIDE_DURATION_MS);
        feedbackButton.unHighlightButton();
    }

    //If overlay is visible then hide else show
    public void toggle() {
        // Only INVISIBLE counts as hidden here; a GONE overlay takes the else branch and is hidden
        // again.
        if (visibility.getVisibility() == View.INVISIBLE) {
            if (launchSequence) {
                launchSequence = false;
            }
            this.show();
        }
        else {
            this.hide();
        }
    }

    /**
     * Method to handle any remote key-presses
     * @param keyCode integer value for the remote key-press
     */
    public boolean remoteInputHandled(int keyCode) {
        LOG.debug("#remoteInputHandled");
        // Keys are consumed only after the launch sequence is over; returning false lets the
        // caller handle the key elsewhere.
        if (visibility.getVisibility() == View.VISIBLE && !launchSequence) {
            return this.remote.handleRemoteInput(keyCode);
        }
        return false;
    }

}
