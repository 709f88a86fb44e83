/*
 * Forwards the key code of any event that reaches it to the browser container's overlay, ignoring
 * action and flags, and returns whatever that call reports as handled.
 */
package com.amazon.csm.htmlruntime.activity.keyHandlers;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.BrowserContainer;

public class DefaultKeyHandler extends KeyHandler {

    private static final Logger LOG = Log.getLogger(DefaultKeyHandler.class);

    public DefaultKeyHandler(BrowserContainer browserContainer) {
        super(browserContainer);
    }

    @Override
    public boolean handleKeyCodeEvent(final int keyCode,
                                      final int action,
                                      final int keyEventFlags) {
        LOG.debug("#handleKeyCodeEvent");

        return getBrowserContainer().forwardKeyEventToOverlay(keyCode);
    }
}
