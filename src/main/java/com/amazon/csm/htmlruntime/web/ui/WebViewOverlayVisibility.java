/*
 * Controls whether the overlay view is shown and how. show runs the current animation, which
 * setShowAnimation chooses between a launch and a default animation. Hiding either sets the view
 * INVISIBLE at once or starts a fade-out with a given delay and marks the view INVISIBLE.
 * cancelAnimation makes the view visible and stops animations in progress, and refreshOverlay
 * follows it with a new fade after OVERLAY_DURATION_REFRESH_MS.
 */
package com.amazon.csm.htmlruntime.web.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.amazon.csm.htmlruntime.R;
import com.amazon.csm.htmlruntime.web.ui.animation.DefaultAnimation;
import com.amazon.csm.htmlruntime.web.ui.animation.Fade;
import com.amazon.csm.htmlruntime.web.ui.animation.FadeType;
import com.amazon.csm.htmlruntime.web.ui.animation.LaunchAnimation;
import com.amazon.csm.htmlruntime.web.ui.animation.OverlayAnimation;
import com.amazon.csm.htmlruntime.web.ui.animation.OverlayShowType;

public class WebViewOverlayVisibility {
    /**
     * Delays in milliseconds for fadeOverlay: zero for the back key, 1000 for hideWithFade, and
     * 2000 after a refresh.
     */
    public static final int OVERLAY_FADE_NO_DELAY_NO_FADE = 0;
    public static final int OVERLAY_HIDE_DURATION_MS = 1000;
    public static final int OVERLAY_DURATION_REFRESH_MS = 2000;

    private View overlay;
    private Button feedbackButton;
    private ImageView icon;
    private OverlayAnimation currentAnimation;
    private OverlayAnimation launchAnimation;
    private OverlayAnimation defaultAnimation;
    private Fade fadeAnimation;

    WebViewOverlayVisibility(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }

        // The overlay container is required, so a missing view fails construction; the button and
        // icon lookups below may be null.
        ViewGroup overlay = (ViewGroup) activity.findViewById(R.id.info_overlay);
        if (overlay == null) {
            throw new IllegalArgumentException("overlay is null");
        }
        this.overlay = overlay;

        feedbackButton = (Button) activity.findViewById(R.id.flag_content_button);
        icon = (ImageView) activity.findViewById(R.id.overlay_skill_icon);

        // Each show animation gets its own Fade, separate from the fadeAnimation used for hiding.
        launchAnimation = new LaunchAnimation(activity, new Fade());
        defaultAnimation = new DefaultAnimation(activity, new Fade());
        // The default animation is used until setShowAnimation picks the launch one.
        currentAnimation = defaultAnimation;

        fadeAnimation = new Fade();
    }

    public void show() {
        currentAnimation.start();
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    public void hideWithFade(int duration) {
        fadeOverlay(duration);
    }

    public void setShowAnimation(final OverlayShowType type) {
        currentAnimation = (type == OverlayShowType.LAUNCH) ? launchAnimation : defaultAnimation;
    }

    public void cancelAnimation() {
        // Visible is set first so an overlay hidden mid-fade reappears. Then both the view's
        // Animation and its property animator are stopped.
        setVisibility(View.VISIBLE);
        overlay.clearAnimation();
        overlay.animate().cancel();
    }

    public void refreshOverlay() {
        cancelAnimation();
        fadeOverlay(OVERLAY_DURATION_REFRESH_MS);
    }

    public int getVisibility() {
        return overlay.getVisibility();
    }

    private void setVisibility(int visibility) {
        // Values other than the three View constants are ignored.
        if (visibility == View.GONE || visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            overlay.setVisibility(visibility);
        }
    }

    private void fadeOverlay(int durationBeforeFade) {
        fadeAnimation.start(FadeType.OUT, overlay, durationBeforeFade);
        // The view is marked INVISIBLE right after the fade starts, so getVisibility reports it as
        // hidden during the fade and a toggle will show it again.
        setVisibility(View.INVISIBLE);
    }
}
