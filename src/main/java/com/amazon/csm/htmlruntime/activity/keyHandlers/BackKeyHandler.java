/*
 * Turns a back key press into a synthetic escape key event and sends it to the browser. Events
 * flagged as fallback are absorbed and nothing is forwarded. Any other event yields a new escape
 * event that carries the incoming action (down or up), and the browser container's acceptance
 * result is returned. The KeyHandler base class decides which actions reach this handler.
 */
package com.amazon.csm.htmlruntime.activity.keyHandlers;

import android.view.KeyEvent;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.BrowserContainer;

public class BackKeyHandler extends KeyHandler {

    private static final Logger LOG = Log.getLogger(BackKeyHandler.class);

    public BackKeyHandler(BrowserContainer browserContainer) {
        super(browserContainer);
    }

    @Override
    public boolean handleKeyCodeEvent(final int keyCode,
                                      final int action,
                                      final int keyEventFlags) {
        LOG.debug("#handleKeyCodeEvent");

        // Returning true reports a fallback event as handled without emitting an escape event.
        if (containsKeyEventFlag(keyEventFlags, KeyEvent.FLAG_FALLBACK)) {
            LOG.debug("#handleKeyCodeEvent fallback event. NoOp.");
            return true;
        }

        final long currentTime = System.currentTimeMillis();

        // Both values are zero; the fifth KeyEvent constructor argument is the repeat count, so
        // the emitted event reports no repeats and a down time of zero.
        final long downTime = 0L;
        final int metaState = 0;

        final String logMessage = String.format(
                "handleKeyCodeEvent emitting ESC KeyEvent with "
                        + "downtime: %d event time: %d action: %d keycode: %d repeat: %d",
                downTime,
                currentTime,
                action,
                KeyEvent.KEYCODE_ESCAPE,
                metaState);

        LOG.debug(logMessage);

        final KeyEvent keyEvent = new KeyEvent(downTime,
                currentTime,
                action,
                KeyEvent.KEYCODE_ESCAPE,
                metaState);

        // forward the ESC event to the browser

        return getBrowserContainer().emitKeyEvent(keyEvent);
    }

}
