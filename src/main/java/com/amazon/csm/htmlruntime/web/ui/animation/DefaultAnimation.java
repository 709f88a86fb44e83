package com.amazon.csm.htmlruntime.web.ui.animation;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.csm.htmlruntime.R;

/**
 * Default animation for the overlay. The overlay's icon and feedback button are resized
 * to their "normal" size.
 *
 * The {@link #start()} method sets the icon/button weights using {@link #setIconAndFeedbackButtonWeights()}
 * and then changes the {@link View} so that the {@link R.id#info_overlay} view is visible.
 */
public class DefaultAnimation implements OverlayAnimation {
    /**
     * The icon and the feedback button share the parent LinearLayout's space by weight: 0.60 goes
     * to the icon and 0.30 to the button.
     */
    private static final float FEEDBACK_BUTTON_WEIGHT_FEEDBACK_VISIBLE = 0.30f;
    private static final float ICON_WEIGHT_FEEDBACK_VISIBLE = 0.60f;
    /**
     * This bottom margin is applied as raw pixels. Unlike the icon's top padding, it is not scaled
     * by screen density.
     */
    private static final int FEEDBACK_BUTTON_PADDING_BOTTOM_FEEDBACK_VISIBLE = 17;
    private static final float ICON_PADDING_FEEDBACK_VISIBLE = 10.0f;
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
     * example, at density 2.75 the padding is 27.5 + 0.5 = 28.0, which gives 28 px; truncation
     * alone would give 27.
     */
    private static final float ICON_PADDING_OFFSET_FEEDBACK_VISIBLE = 0.5f;

    private Fade fade;
    private View overlayView;
    private View feedbackButtonView;
    private View iconView;
    private float paddingScale;

    /**
     * Sets the <code>fade</code> of an {@link OverlayAnimation}.
     * @param activity of the screen to animate.
     * @param fade {@link Fade} to set for the object.
     */
    public DefaultAnimation(final Activity activity,
                            final Fade fade) {
        this.fade = fade;
        this.overlayView = activity.findViewById(R.id.info_overlay);
        this.feedbackButtonView = activity.findViewById(R.id.flag_content_button);
        // Display density converts the icon's top padding into pixels for the current screen.
        this.paddingScale = activity.getResources().getDisplayMetrics().density;
        this.iconView = activity.findViewById(R.id.overlay_skill_icon);
    }

    /**
     * Launches the {@link DefaultAnimation} using a static weight adjust.
     * Also, the <code>overlayView</code> is set to {@link View#VISIBLE} so that
     * the {@link R.id#info_overlay} view is manually shown on the screen.
     */
    public void start() {
        // The sizes are applied before the views become visible, so the first layout pass after
        // showing them already uses the new weights.
        setIconAndFeedbackButtonWeights();
        overlayView.setVisibility(View.VISIBLE);
        feedbackButtonView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the {@link android.widget.LinearLayout.LayoutParams} of both the <code>iconView</code> and
     * the <code>feedbackButtonView</code>.
     */
    private void setIconAndFeedbackButtonWeights() {
        // Both casts assume the views sit directly inside a LinearLayout. Any other parent makes
        // this throw ClassCastException.
        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        LinearLayout.LayoutParams feedbackButtonLayoutParams = (LinearLayout.LayoutParams) feedbackButtonView.getLayoutParams();

        iconLayoutParams.weight = ICON_WEIGHT_FEEDBACK_VISIBLE;
        feedbackButtonLayoutParams.weight = FEEDBACK_BUTTON_WEIGHT_FEEDBACK_VISIBLE;
        feedbackButtonLayoutParams.bottomMargin = FEEDBACK_BUTTON_PADDING_BOTTOM_FEEDBACK_VISIBLE;

        // set padding
        iconView.setPadding(0, (int) ((paddingScale * ICON_PADDING_FEEDBACK_VISIBLE) + ICON_PADDING_OFFSET_FEEDBACK_VISIBLE), 0, 0);

        // The params are set back on each view so that a new layout is requested. Changing the
        // fields alone would not request one.
        iconView.setLayoutParams(iconLayoutParams);
        feedbackButtonView.setLayoutParams(feedbackButtonLayoutParams);
    }
}
