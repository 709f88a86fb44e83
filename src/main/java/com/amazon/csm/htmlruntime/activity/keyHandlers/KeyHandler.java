/*
 * Base for key handlers: each one wraps a browser container and a set of subscribed actions that
 * starts empty. Callers register actions with handleKeyEventAction and then call handle, which
 * rejects any unregistered action and otherwise delegates to the subclass's handleKeyCodeEvent.
 */
package com.amazon.csm.htmlruntime.activity.keyHandlers;

import com.amazon.csm.htmlruntime.web.BrowserContainer;

import java.util.EnumSet;

public abstract class KeyHandler {

    private final BrowserContainer browserContainer;
    private final EnumSet<KeyEventAction> handlesKeyEvents;

    public KeyHandler(final BrowserContainer browserContainer) {
        this.browserContainer = browserContainer;
        this.handlesKeyEvents = EnumSet.noneOf(KeyEventAction.class);
    }

    /**
     * Until at least one action is registered, every call returns false, because the set starts
     * empty.
     */
    public boolean handle(final int keyCode,
                          final int action,
                          final int keyEventFlags) {
        if (!shouldHandle(action)) {
            return false;
        }

        return handleKeyCodeEvent(keyCode, action, keyEventFlags);
    }

    public boolean handleKeyEventAction(final KeyEventAction keyEventAction) {
        // Returns false if the action was already registered; the set holds each action at most
        // once.
        return handlesKeyEvents.add(keyEventAction);
    }

    protected BrowserContainer getBrowserContainer() {
        return browserContainer;
    }


    abstract boolean handleKeyCodeEvent(final int keyCode,
                                        final int action,
                                        final int keyEventFlags);

    private boolean shouldHandle(final int action) {
        return handlesKeyEvents.contains(KeyEventAction.fromAction(action));
    }

    protected boolean containsKeyEventFlag(final int keyEventFlags, final int keyEventFlag) {
        // True only when every bit of keyEventFlag is also set in keyEventFlags.
        return (keyEventFlags & keyEventFlag) == keyEventFlag;
    }

}
