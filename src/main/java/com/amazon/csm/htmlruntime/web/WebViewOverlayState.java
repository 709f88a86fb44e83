package com.amazon.csm.htmlruntime.web;

/**
 * Visibility state of the web view overlay.
 */
public enum WebViewOverlayState {
    /**
     * Only two states exist, with no separate transitional value.
     */
    VISIBLE,
    INVISIBLE;
}
