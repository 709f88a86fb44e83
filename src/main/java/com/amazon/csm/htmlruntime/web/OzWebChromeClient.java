package com.amazon.csm.htmlruntime.web;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

/**
 * Bridging Android-specific components to company-specific code
 */
public class OzWebChromeClient extends WebChromeClient {

    /**
     * Both flags are constant true. Every page dialog is cancelled, and console output goes to the
     * debug log.
     */
    private static final boolean OVERRIDE_CLIENT_DIALOGUE = true;
    private static final boolean OVERRIDE_CLIENT_LOG = true;

    private static final Logger LOG = Log.getLogger(OzWebChromeClient.class);


    /**
     * Cancels any alert dialogue requested by the website.
     *
     * @param view needed for superclass
     * @param url needed for superclass
     * @param message needed for superclass
     * @param result needed for superclass
     * @return needed for superclass
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (OVERRIDE_CLIENT_DIALOGUE) {
            // Cancelling answers the page's alert at once. Returning true keeps WebView from
            // showing its own dialog.
            result.cancel();
        }
        return OVERRIDE_CLIENT_DIALOGUE;
    }

    /**
     * Cancels any confirm dialogue requested by the website.
     *
     * @param view needed for superclass
     * @param url needed for superclass
     * @param message needed for superclass
     * @param result needed for superclass
     * @return needed for superclass
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (OVERRIDE_CLIENT_DIALOGUE) {
            // The page's confirm() receives false.
            result.cancel();
        }
        return OVERRIDE_CLIENT_DIALOGUE;
    }

    /**
     * Cancels any prompt dialogue requested by the website.
     *
     * @param view needed for superclass
     * @param url needed for superclass
     * @param message needed for superclass
     * @return needed for superclass
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (OVERRIDE_CLIENT_DIALOGUE) {
            // The page's prompt() receives null. defaultValue is ignored.
            result.cancel();
        }
        return OVERRIDE_CLIENT_DIALOGUE;
    }

    /**
     * Logs console messages from the website instead of the default handling.
     * @param consoleMessage The current console message from the DOM
     * @return a boolean indicating whether the message was handled. If false, default handling will be performed
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (OVERRIDE_CLIENT_LOG) {
            String lineNum = Integer.toString(consoleMessage.lineNumber());
            String sourceId = consoleMessage.sourceId();
            String message = consoleMessage.message();
            LOG.debug("#onConsoleMessage - " + sourceId + ":" + lineNum + " " +message);
        }
        // Returning true suppresses WebView's default console handling, so each message is logged
        // once at debug level.
        return OVERRIDE_CLIENT_LOG;
    }
}
