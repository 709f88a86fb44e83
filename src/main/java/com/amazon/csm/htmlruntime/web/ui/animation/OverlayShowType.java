package com.amazon.csm.htmlruntime.web.ui.animation;

/**
 * Show types for the overlay.
 */
public enum OverlayShowType {
    /**
     * Default show type for the overlay.
     */
    DEFAULT("DEFAULT"),
    /**
     * Fade show type for the overlay.
     */
    FADE("FADE"),
    /**
     * Immediate show type for the overlay.
     */
    IMMEDIATE("IMMEDIATE"),
    /**
     * Launch show type for the overlay.
     */
    LAUNCH("LAUNCH");

    /**
     * Each label equals its constant name, so the configuration string and name() agree for every
     * value.
     */
    private final String showOverlay;

    /**
     * The string used to reference the enum.
     * @param showOverlay string used for the configuration
     */
    OverlayShowType(String showOverlay) {
        this.showOverlay = showOverlay;
    }
}
