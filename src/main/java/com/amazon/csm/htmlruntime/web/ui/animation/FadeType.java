package com.amazon.csm.htmlruntime.web.ui.animation;

/**
 * Fade transition types used in the {@link Fade}.
 */
public enum FadeType {
    /**
     * For a fade-in transition.
     */
    IN("FADE_IN"),
    /**
     * For a fade-out transition.
     */
    OUT("FADE_OUT"),
    /**
     * For a fade-in followed by a fade-out transition.
     */
    IN_THEN_OUT("FADE_IN_FADE_OUT");

    /**
     * The label differs from the constant name; for example, IN holds FADE_IN.
     */
    private final String fadeType;

    FadeType(String fadeType) {
        this.fadeType = fadeType;
    }
}
