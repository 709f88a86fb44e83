package com.amazon.csm.htmlruntime.web.ui.animation;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

/**
 * Factory for individual fade transition {@link Animation}s. The factory provides fade in, fade out, and also
 * an {@link AnimationSet} which lets two animations be combined.
 */
public class FadeAnimationFactory {
    /**
     * Alpha runs from 0.0, fully transparent, to 1.0, fully opaque.
     */
    private final static float ALPHA_VISIBILITY_VISIBLE = 1.0f;
    private final static float ALPHA_VISIBILITY_INVISIBLE = 0.0f;


    /**
     * Creates a fade-in {@link Animation} with the given <code>duration</code> and starting <code>offset</code>
     * time for the fade-in. The animation implies that the final alpha value for the {@link View} is 1.0, i.e,
     * completely visible.
     * @param duration for the fade-in animation in milliseconds
     * @param offset for the starting time for the fade-in
     * @return An {@link Animation} that is a fade-in.
     */
    public Animation getFadeInAnimation (int duration, int offset) {
        Animation fadeInAnimation = new AlphaAnimation(ALPHA_VISIBILITY_INVISIBLE, ALPHA_VISIBILITY_VISIBLE); //View is visible with alpha 1.0
        // The decelerating curve makes the fade-in change quickly at first and settle slowly at
        // full opacity.
        final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        fadeInAnimation.setInterpolator(decelerateInterpolator);
        // Duration and offset are in milliseconds. Android rejects a negative duration with
        // IllegalArgumentException.
        fadeInAnimation.setDuration(duration);
        fadeInAnimation.setStartOffset(offset);
        return fadeInAnimation;
    }

    /**
     * Creates a fade-out {@link Animation} with the given duration and starting offset time for the fade-out.
     * The animation implies that the final alpha value for the {@link View} is 0.0, i.e, completely transparent.
     * @param duration for the fade-out animation in milliseconds
     * @param offset for the starting time for the fade-out
     * @return An {@link Animation} that is a fade-out
     */
    public Animation getFadeOutAnimation(int duration, int offset) {
        Animation fadeOutAnimation = new AlphaAnimation(ALPHA_VISIBILITY_VISIBLE, ALPHA_VISIBILITY_INVISIBLE); //View is invisible with alpha 0.0
        // The accelerating curve makes the fade-out start slowly and finish quickly.
        final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        fadeOutAnimation.setInterpolator(accelerateInterpolator);
        fadeOutAnimation.setDuration(duration);
        fadeOutAnimation.setStartOffset(offset);
        return fadeOutAnimation;
    }

    /**
     * Combines animations into an {@link AnimationSet}.
     * @param animationArray {@link Animation} array to combine into an {@link AnimationSet}.
     * @return An {@link Animation} that is a combination of the passed animations.
     */
    public AnimationSet getAnimationSet (Animation[] animationArray) {
        // Passing false lets each child keep its own interpolator. With true, the set's
        // interpolator would replace the decelerate and accelerate curves.
        final AnimationSet animationSet = new AnimationSet(false);

        // add all animations to the set
        for (Animation animation : animationArray) {
            animationSet.addAnimation (animation);
        }

        return animationSet;
    }
}
