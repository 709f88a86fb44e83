package com.amazon.csm.htmlruntime.web.ui.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * Base {@link Fade} object that performs android animation fade transitions.
 */
public class Fade {
    /**
     * By default the fade lasts 400 ms and begins after a 750 ms delay.
     */
    private static final int DEFAULT_FADE_TRANSITION_TIME_MS = 400;
    private static final int DEFAULT_FADE_OFFSET_MS = 750;

    private FadeAnimationFactory fadeAnimation;

    /**
     * Constructor for the {@link Fade} object.
     */
    public Fade() {
        fadeAnimation = new FadeAnimationFactory();
    }

    /**
     * Starts a fade transition for a certain {@link View}.
     * This method uses the default <code>DEFAULT_FADE_TRANSITION_TIME_MS</code> and
     * <code>DEFAULT_FADE_OFFSET_MS</code>.
     * @param fadeType {@link FadeType} to be used in the transition.
     * @param view that will be animated.
     */
    public void start(FadeType fadeType, View view) {
        start(fadeType, view, DEFAULT_FADE_TRANSITION_TIME_MS, DEFAULT_FADE_OFFSET_MS);
    }

    /**
     * Starts a fade transition for a certain {@link View} and offset.
     * This method uses the default <code>DEFAULT_FADE_TRANSITION_TIME_MS</code>
     * @param fadeType {@link FadeType} to be used in the transition.
     * @param view that will be animated.
     * @param offset The offset in ms to start the animation.
     */
    public void start(FadeType fadeType, View view, int offset) {
        start(fadeType, view, DEFAULT_FADE_TRANSITION_TIME_MS, offset);
    }

    /**
     * Starts a fade transition for a certain {@link View}, duration, and offset.
     * @param fadeType {@link FadeType} to be used in the transition.
     * @param view that will be animated.
     * @param duration The fade time in ms.
     * @param offset The offset in ms to start the animation.
     */
    public void start(FadeType fadeType, View view, int duration, int offset) {
        // The same duration and offset are used for both the fade-in and the fade-out phase.
        start(fadeType, view, duration, offset, duration, offset);
    }

    /**
     * Starts a fade transition for a certain {@link View}, using the specified duration/offset.
     * @param fadeType {@link FadeType} to be used in the transition.
     * @param view that will be animated.
     * @param fadeInDuration The fade in time in ms.
     * @param fadeInOffset The offset in ms to start the fade in animation.
     * @param fadeOutDuration The fade out time in ms.
     * @param fadeOutOffset The offset in ms to start the fade out animation.
     */
    public void start(FadeType fadeType, View view, int fadeInDuration, int fadeInOffset, int fadeOutDuration, int fadeOutOffset) {
        // For IN_THEN_OUT, both offsets count from the start of the same set, so the two phases do
        // not chain automatically. The fade-out offset has to exceed the fade-in offset plus the
        // fade-in duration for the out phase to follow the in phase.
        Animation animation;
        switch (fadeType) {
            case IN:
                animation = fadeAnimation.getFadeInAnimation(fadeInDuration, fadeInOffset);
                break;
            case OUT:
                animation = fadeAnimation.getFadeOutAnimation(fadeOutDuration, fadeOutOffset);
                break;
            case IN_THEN_OUT:
                animation = fadeAnimation.getAnimationSet(new Animation[] {
                        fadeAnimation.getFadeInAnimation(fadeInDuration, fadeInOffset),
                        fadeAnimation.getFadeOutAnimation(fadeOutDuration, fadeOutOffset) });
                break;
            default:
                // Unhandled types return without animating and without touching visibility. A null
                // fadeType throws at the switch.
                return;
        }

        // The listener is attached before the animation starts, so its start callback cannot be
        // missed.
        setVisibilityTrigger(fadeType, view, animation);
        startAnimation(view, animation);
    }

    /**
     * Initiates the transition animation for the given <code>view</code> and <code>animation</code>.
     * @param view that will be animated.
     * @param animation The {@link Animation} that will transition the <code>view</code>.
     */
    private void startAnimation(View view, Animation animation) {
        // With a null view nothing starts, and the visibility listener therefore never runs.
        if (view != null) {
            // Any running animation on the view is cleared first, so the new fade does not compete
            // with an earlier one.
            view.clearAnimation();
            view.setAnimation(animation);
            animation.start();
        }
    }

    /**
     * Sets the visibility of the <code>view</code> based on the <code>fadeType</code>.
     * @param fadeType The {@link FadeType} of to be used in the transition.
     * @param view that will be animated.
     * @param animation The {@link Animation} that will transition the <code>view</code>.
     */
    private void setVisibilityTrigger(final FadeType fadeType, final View view, Animation animation) {
        /**
         * Define a listener that sets the visibility of the {@link View} when the {@link Animation} starts.
         */
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Only IN leaves the view VISIBLE. OUT and IN_THEN_OUT both mark it INVISIBLE,
                // which is the state left once the animation ends.
                if (fadeType == FadeType.IN) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }

            // No cleanup happens at the end, so the view keeps the visibility set when the
            // animation started.
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
