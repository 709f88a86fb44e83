package com.amazon.csm.htmlruntime.web.ui.animation;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.csm.htmlruntime.R;

/**
 * Launch animation for the overlay. The overlay fades in and then fades out after
 * five seconds, while the feedback button is hidden so that the icon can span the
 * {@link LinearLayout}.
 */
public class LaunchAnimation implements OverlayAnimation {
    /**
     * The icon gets weight 0.90 and the button gets 0.00, so the button takes no share of the
     * LinearLayout's space.
     */
    private static final float ICON_WEIGHT_FEEDBACK_INVISIBLE = 0.90f;
    private static final float FEEDBACK_WEIGHT_FEEDBACK_INVISIBLE = 0.00f;
    private static final int FEEDBACK_PADDING_FEEDBACK_INVISIBLE = 0;
    /**
     * This value is the fade-out start offset, not a display time. Fading in runs from 300 to 700
     * ms, and fading out runs from 5000 to 5400 ms after the start.
     */
    private static final int OVERLAY_DURATION_MS = 5000;
    private static final int OVERLAY_FADE_TIME_MS = 400;
    private static final int LAUNCH_OVERLAY_FADE_TIME_MS = 400;
    private static final int LAUNCH_OVERLAY_OFFSET_MS = 300;

    private Fade fade;
    private View overlayView;
    private View feedbackButtonView;
    private View iconView;

    /**
     * Sets the <code>fade</code> of an {@link OverlayAnimation}.
     * @param activity of the screen to animate.
     * @param fade {@link Fade} to set for the object.
     */
    public LaunchAnimation(final Activity activity,
                           final Fade fade) {
        this.fade = fade;
        this.overlayView = activity.findViewById(R.id.info_overlay);
        this.feedbackButtonView = activity.findViewById(R.id.flag_content_button);
        this.iconView = activity.findViewById(R.id.overlay_skill_icon);
    }

    /**
     * Launches the {@link LaunchAnimation} using a static weight adjust.
     * Also the {@link Fade} animates the <code>overlayView</code> using the
     * {@link FadeType#IN_THEN_OUT} and hides the <code>feedbackButtonView</code>.
     */
    public void start() {
        setIconAndFeedbackButtonWeights();

        // Only the overlay fades. Its visibility is set to INVISIBLE when the set starts, and that
        // state remains after the fade-out.
        fade.start(FadeType.IN_THEN_OUT,
                   overlayView,
                   LAUNCH_OVERLAY_FADE_TIME_MS,
                   LAUNCH_OVERLAY_OFFSET_MS,
                   OVERLAY_FADE_TIME_MS,
                   OVERLAY_DURATION_MS);
        // The button is hidden immediately rather than faded.
        feedbackButtonView.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the {@link android.widget.LinearLayout.LayoutParams} of both the <code>iconView</code> and
     * <code>feedbackButtonView</code>.
     */
    private void setIconAndFeedbackButtonWeights() {
        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        LinearLayout.LayoutParams feedbackButtonLayoutParams = (LinearLayout.LayoutParams) feedbackButtonView.getLayoutParams();
        iconLayoutParams.weight = ICON_WEIGHT_FEEDBACK_INVISIBLE;
        feedbackButtonLayoutParams.weight = FEEDBACK_WEIGHT_FEEDBACK_INVISIBLE;
        feedbackButtonLayoutParams.bottomMargin = FEEDBACK_PADDING_FEEDBACK_INVISIBLE;

        // set padding
        iconView.setPadding(0, FEEDBACK_PADDING_FEEDBACK_INVISIBLE, 0, FEEDBACK_PADDING_FEEDBACK_INVISIBLE);

        iconView.setLayoutParams(iconLayoutParams);
        feedbackButtonView.setLayoutParams(feedbackButtonLayoutParams);
    }
}
