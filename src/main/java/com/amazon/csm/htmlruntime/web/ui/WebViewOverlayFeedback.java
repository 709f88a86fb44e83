/*
 * Runs the flag-content button as a three-press confirmation: each click counts down and updates
 * the label, and the third click records a feedback metric and locks the button. registerOnClick
 * installs the click listener and resets the count each time the overlay is shown. highlightButton
 * and unHighlightButton toggle the selected look and the feedbackSelected flag, which gates remote
 * center presses. Once feedbackSubmitted is set, nothing here clears it, and the highlight, reset
 * and register methods leave the button's look and label as they are.
 */
package com.amazon.csm.htmlruntime.web.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import com.amazon.csm.htmlruntime.R;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.metrics.Metric;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;

public class WebViewOverlayFeedback {
    private static final Logger LOG = Log.getLogger(WebViewOverlayFeedback.class);
    private static final int CONFIRM_MAX_PRESSES = 3;

    private MetricsPublisher metricsPublisher;

    private final Button button;
    private Resources res;

    private boolean feedbackSelected;
    private boolean feedbackSubmitted;

    /**
     * Presses still needed before feedback is sent; counts down from CONFIRM_MAX_PRESSES to zero.
     */
    private int confirmCount = CONFIRM_MAX_PRESSES;

    WebViewOverlayFeedback(Activity activity, MetricsPublisher metricsPublisher) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        // A null publisher is allowed here; in sendFeedback the failing call is caught and
        // feedback is still marked as submitted.
        if (metricsPublisher == null) {
            LOG.warn("Metrics publisher is null");
        }

        feedbackSubmitted = false;
        feedbackSelected = false;
        this.metricsPublisher = metricsPublisher;

        // A missing button is only logged.
        button = (Button) activity.findViewById(R.id.flag_content_button);
        res = activity.getResources();
        if (button == null) {
            LOG.warn("feedback button is null");
        }
    }

    public boolean getFeedbackSubmittedStatus() {
        return feedbackSubmitted;
    }

    public void performButtonClick() {
        // Center presses click only while the button is highlighted and before feedback is sent;
        // performClick runs the listener set in registerOnClick.
        if (feedbackSelected && !feedbackSubmitted) {
            button.performClick();
        }
    }

    /**
     * Highlight the feedback button
     */
    public void highlightButton() {
        if (!feedbackSubmitted) {
            button.setBackgroundResource(R.drawable.rounded_corners_selected);
            feedbackSelected = true;
        }
    }

    /**
     * Un-highlight the feedback button
     */
    public void unHighlightButton() {
        if (!feedbackSubmitted) {
            button.setBackgroundResource(R.drawable.rounded_corners);
            feedbackSelected = false;
            // Leaving the button drops any partial confirmation, so the countdown starts over at
            // three presses.
            resetConfirmCount();
        }
    }

    /**
     * Function to setup the action upon clicking the feedback button
     * @param visibility WebViewOverlayVisibility that manages the overlay's fade-in/out
     * @param id The ID of the skill reporting feedback
     */
    public void registerOnClick(final WebViewOverlayVisibility visibility, final String id) {
        // The reset runs even after submission; then only the count changes and the submitted
        // label stays.
        resetConfirmCount();

        if (!feedbackSubmitted) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View next) {
                    //Only for the first click refresh the overlay to the active interaction time
                    if (!feedbackSelected) {
                        visibility.refreshOverlay();
                    }

                    // Trace: the count goes 3 to 2 to 1 to 0 over three clicks. The label shows
                    // the remaining count through the plural resource, and at zero sendFeedback
                    // replaces that label.
                    updateConfirmButton();

                    if (confirmCount == 0) {
                        sendFeedback(id);
                    }
                }
            });
        }
    }

    /**
     * Helper method to record the feedback metric
     * and update the button text
     * @param id  The ID of the skill flagged
     */
    private void sendFeedback(final String id) {
        try {
            // A failure to publish is logged and ignored, so the button is still locked below.
            metricsPublisher.incrementCount(Metric.CUSTOMER_FEEDBACK_COUNT.getName());
        } catch (Exception e) {
            LOG.error("error reporting metric. ignoring.");
        }

        button.setBackgroundResource(R.color.feedback_background_color_onclick);
        button.setText(R.string.flag_content_button_clicked_text);
        // With the listener removed and feedbackSubmitted set, further clicks do nothing and the
        // guarded methods no longer restyle the button.
        button.setOnClickListener(null);
        feedbackSubmitted = true;
    }

    private void updateConfirmButton() {
        confirmCount--;
        button.setBackgroundResource(R.drawable.rounded_corners_selected);
        String text = res.getQuantityString(R.plurals.flag_content_confirmation_button_text,
                confirmCount, confirmCount);
        button.setText(text);
    }

    private void resetConfirmCount() {
        confirmCount = CONFIRM_MAX_PRESSES;
        if (!feedbackSubmitted) {
            String text = res.getString(R.string.flag_content_button_text);
            button.setText(text);
        }
    }
}
