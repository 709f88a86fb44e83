/*
 * Toggles the browser container's overlay for each action it receives and reports the event as
 * handled regardless of key code or flags.
 */
package com.amazon.csm.htmlruntime.activity.keyHandlers;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.BrowserContainer;

public class MenuKeyHandler extends KeyHandler {

    private static final Logger LOG = Log.getLogger(MenuKeyHandler.class);

    public MenuKeyHandler(BrowserContainer browserContainer) {
        super(browserContainer);
    }

    @Override
    public boolean handleKeyCodeEvent(final int keyCode,
                                      final int action,
                                      final int keyEventFlags) {
        LOG.debug("#handleKeyCodeEvent");

        getBrowserContainer().toggleOverlay();

        // Reported as handled unconditionally.
        return true;
    }
}
