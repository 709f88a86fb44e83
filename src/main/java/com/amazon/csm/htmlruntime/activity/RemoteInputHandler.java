package com.amazon.csm.htmlruntime.activity;

import android.view.KeyEvent;

import com.amazon.csm.htmlruntime.activity.keyHandlers.BackKeyHandler;
import com.amazon.csm.htmlruntime.activity.keyHandlers.DefaultKeyHandler;
import com.amazon.csm.htmlruntime.activity.keyHandlers.KeyEventAction;
import com.amazon.csm.htmlruntime.activity.keyHandlers.KeyHandler;
import com.amazon.csm.htmlruntime.activity.keyHandlers.MenuKeyHandler;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.BrowserContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * RemoteInputHandler handles key events coming from Alexa remote.
 * <p>
 * KeyEventActions: Whenever a key is pressed or a button is clicked on the Remote, key codes are generated.
 * These key codes are generated when a key is pressed down, a key is released, or volume controls are invoked.
 * In some cases returning true/false matters, for eg: if a key is pressed or released, returning true eliminates
 * further processing on that event.
 */
public class RemoteInputHandler {
    private static final Logger LOG = Log.getLogger(RemoteInputHandler.class);

    private final BrowserContainer browserContainer;
    /**
     * Default Key Code value
     */
    private final static int DEFAULT_KEYCODE = -1;

    /**
     * This member holds key code handlers which handle particular key codes.
     * <p>
     * Currently for BACK and MENU keys, custom key handler is available
     */
    private final Map<Integer, KeyHandler> keyCodeHandlers = new HashMap<>();

    /**
     * Constructor to initialize browserContainer passed in.
     */
    public RemoteInputHandler(final BrowserContainer browserContainer) {
        // Fails fast, because every key handler built below is given this container.
        if (browserContainer == null) {
            throw new IllegalArgumentException("browserContainer is null");
        }
        this.browserContainer = browserContainer;

        initializeKeyCodeHandlers();
    }

    private void initializeKeyCodeHandlers() {
        // Custom behavior for KEYCODE_BACK, KeyEvent.ACTION_UP or KeyEvent.ACTION_DOWN
        // will trigger when back key is pressed. Returning true would not be considering event as unhandled.
        final KeyHandler backKeyHandler = new BackKeyHandler(browserContainer);
        // Back is configured for both up and down actions. Menu and the default handler are
        // configured for up only.
        backKeyHandler.handleKeyEventAction(KeyEventAction.HANDLE_UP);
        backKeyHandler.handleKeyEventAction(KeyEventAction.HANDLE_DOWN);
        keyCodeHandlers.put(KeyEvent.KEYCODE_BACK, backKeyHandler);

        // Custom behavior for KEYCODE_MENU, KeyEvent.ACTION_UP will trigger when menu key is released.
        // Returning true would not be considering event as unhandled.
        final KeyHandler menuKeyHandler = new MenuKeyHandler(browserContainer);
        menuKeyHandler.handleKeyEventAction(KeyEventAction.HANDLE_UP);
        keyCodeHandlers.put(KeyEvent.KEYCODE_MENU, menuKeyHandler);

        // Default Behavior. This handler is associated with the DEFAULT_KEYCODE key code.
        // KeyEvent.ACTION_UP will trigger when any other key is pressed. Returning true would not be considering event
        // as unhandled.
        final KeyHandler defaultKeyEventHandler = new DefaultKeyHandler(browserContainer);
        defaultKeyEventHandler.handleKeyEventAction(KeyEventAction.HANDLE_UP);
        // Key codes from KeyEvent are never negative, so -1 cannot clash with a real key. It marks
        // the fallback entry.
        keyCodeHandlers.put(DEFAULT_KEYCODE, defaultKeyEventHandler);
    }

    /**
     * This method receives the {@link KeyEvent} and passes on to the {@link KeyHandler} which processes it.
     *
     * @param keyEvent key event to process
     * @return boolean value. Returns true when the {@link KeyEvent} is handled.
     */
    public boolean handleKeyEvent(final KeyEvent keyEvent) {
        final int keyCode = keyEvent.getKeyCode();
        final int action = keyEvent.getAction();
        // Flags are logged and passed unchanged to the handler.
        final int flags = keyEvent.getFlags();

        LOG.debug("handleKeyEvent - " + "keyCode: " + keyCode + ", " + "action: " + action + ", " + "flags: " + flags);

        // Any key code without its own entry goes to the default handler. For example,
        // KEYCODE_BACK uses the back handler and KEYCODE_DPAD_CENTER uses the default one. The
        // DEFAULT_KEYCODE entry must therefore always be present.
        return !keyCodeHandlers.containsKey(keyCode) ? keyCodeHandlers.get(DEFAULT_KEYCODE).handle(keyCode,
                action,
                flags) :
                keyCodeHandlers.get(keyCode).handle(keyCode, action, flags);
    }
}
