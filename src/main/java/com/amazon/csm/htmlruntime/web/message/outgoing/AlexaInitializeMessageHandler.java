/*
 * Answers the web client's initialize action. handle builds a ready payload from the default
 * display's size, the session's startup data and the extensions granted so far. It then marks the
 * browser container's client as initialized and sends the payload back as an HTML ready message.
 * The activity and session manager are checked at construction, so handle uses them without
 * further null checks.
 */
package com.amazon.csm.htmlruntime.web.message.outgoing;

import android.view.Display;

import com.amazon.csm.htmlruntime.activity.HtmlRuntimeActivity;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.message.incoming.MessageHtmlReady;
import com.amazon.csm.htmlruntime.web.message.model.HtmlReadyPayload;
import com.google.gson.JsonElement;

public class AlexaInitializeMessageHandler extends MessageHandler {

    /**
     * Action which can be performed.
     */
    public static final String ACTION = "alexa-html-initialize";

    /** Logger. */
    private static final Logger LOG = Log.getLogger(AlexaInitializeMessageHandler.class);

    /** HTML runtime activity */
    private final HtmlRuntimeActivity activity;

    /** Session manager */
    private final SessionManager sessionManager;

    /** Extension message handler */
    private ExtensionsMessageHandler extensionsMessageHandler;

    public AlexaInitializeMessageHandler(final HtmlRuntimeActivity activity,
                                         final SessionManager sessionManager,
                                         final ExtensionsMessageHandler extensionsMessageHandler) {
        super(ACTION);
        this.extensionsMessageHandler = extensionsMessageHandler;
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        if (sessionManager == null) {
            throw new IllegalArgumentException("sessionManager is null");
        }
        this.activity = activity;
        this.sessionManager = sessionManager;
    }

    @Override
    public void handle(final JsonElement data) {
        LOG.debug("#handle - data: " + data);
        // The screen size and granted extensions are read on each call, so a later initialize
        // reflects any change since the previous one.
        HtmlReadyPayload payload = new HtmlReadyPayload(getDisplay(),
            sessionManager.getStartupData(),
            extensionsMessageHandler.getGrantedExtensions());

        LOG.verbose("#handle - payload: " + payload);

        BrowserContainer browserContainer = activity.getActivityComponent().getBrowserContainer();

        // Called before sendMessage, so the initialization is recorded before the ready message
        // goes out.
        browserContainer.onClientInitialized();

        LOG.verbose("#handle - onClientInitialized called");

        browserContainer.sendMessage(new MessageHtmlReady(payload));

        LOG.verbose("#handle - sendMessage called");
    }

    /**
     * Get the default display
     *
     * @return display default display on the device
     */
    private Display getDisplay() {
        // The size in the payload is that of the default display from the activity's window
        // manager.
        return activity.getWindowManager().getDefaultDisplay();
    }

}
