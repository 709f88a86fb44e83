/*
 * Maps Android key action codes onto the actions key handlers can subscribe to, with UNKNOWN for
 * anything else.
 */
package com.amazon.csm.htmlruntime.activity.keyHandlers;

import android.view.KeyEvent;

public enum KeyEventAction {
    HANDLE_UP(KeyEvent.ACTION_UP),
    HANDLE_DOWN(KeyEvent.ACTION_DOWN),
    UNKNOWN(-1);

    private final int keyEventAction;

    KeyEventAction(final int keyEventAction) {
        this.keyEventAction = keyEventAction;
    }

    /**
     * Linear scan over the values; a code that matches no constant, such as ACTION_MULTIPLE, falls
     * through to UNKNOWN.
     */
    public static KeyEventAction fromAction(final int keyEventAction) {
        for (final KeyEventAction action : KeyEventAction.values()) {
            if (action.keyEventAction == keyEventAction) {
                return action;
            }
        }
        return UNKNOWN;
    }
}
