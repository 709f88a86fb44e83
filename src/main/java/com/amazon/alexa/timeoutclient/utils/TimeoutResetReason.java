/*
 * Names the cause of a timeout reset: a general one, a key press or a touch.
 */
package com.amazon.alexa.timeoutclient.utils;

/**
 * Why a timeout is being reset.
 */
public enum TimeoutResetReason {
    GENERAL,
    KEYCODE_INTERACTION,
    TOUCH_INTERACTION
}
