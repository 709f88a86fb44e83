package com.amazon.csm.htmlruntime.web.ui.animation;

/**
 * Interface to be implemented from classes that use animations to
 * display the {@link R.id#info_overlay} view.
 */
public interface OverlayAnimation {
    /**
     * Method for overlay animation implementation to start transition.
     */
    void start();
}
