/*
 * Focus agent that publishes the session's device context through a SimClient ContextClient while
 * the runtime has focus. focusIn serializes SessionManager.getDeviceContext() to JSON and adds it
 * under the shared namespace and the name State, and focusOut removes that entry. As in the cloud
 * agent, a missing handle triggers one re-registration, but only during focusIn.
 */
package com.amazon.csm.htmlruntime.focus.agent;

import amazon.speech.simclient.common.SimClient;
import amazon.speech.simclient.context.ContextClient;

import android.content.Context;

import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.google.gson.Gson;

/**
 * A FocusAgent to handle focus on its clients and the communication with SIM
 */
public class DeviceFocusAgent extends FocusAgent {
    private static final Logger LOG = Log.getLogger(DeviceFocusAgent.class);
    /**
     * Context entry name; focusIn and focusOut must use the same value so the removal matches the
     * earlier add.
     */
    private static final String NAME = "State";

    private final Context context;
    private final SimClient simClient;
    private final SessionManager sessionManager;
    private final Gson gson;

    public DeviceFocusAgent(final Context context,
                            final SimClient simClient,
                            final SessionManager sessionManager) {
        // All three collaborators are checked up front, so later methods never see a null field.
        if (context == null) throw new IllegalArgumentException("context is null");
        if (simClient == null) throw new IllegalArgumentException("simClient is null");
        if (sessionManager == null) throw new IllegalArgumentException("sessionManager");

        this.context = context;
        this.simClient = simClient;
        this.sessionManager = sessionManager;

        this.gson = new Gson();
    }

    @Override
    public void setup() {
        LOG.debug("#setup");
        try {
            // The failure is logged and swallowed; focusIn recovers by calling reSetup when the
            // handle is still null.
            this.simClient.registerClient(this.context, ContextClient.HANDLE);
        } catch (SimClient.ServiceNotAvailableException exception) {
            LOG.critical("#setup Error registering client", exception);
        }
    }

    /**
     * We will be calling this method in order to reconnect to SIM in the case where get(ContextClient.HANDLE) returns null
     */
    public void reSetup() {
        LOG.debug("#reSetup");
        try {
            this.simClient.registerClient(this.context, ContextClient.HANDLE);
        } catch (SimClient.ServiceNotAvailableException exception) {
            LOG.warn("#reSetup Error registering client " + exception);
        }
    }

    @Override
    public void focusIn() {
        LOG.debug("#focusin adding device context");
        ContextClient contextClient = this.simClient.get(ContextClient.HANDLE);
        if (contextClient == null) {
            LOG.warn("contextClient is null, trying to register again");
            reSetup();
            contextClient = this.simClient.get(ContextClient.HANDLE);
        }
        if (contextClient != null) {
            // The context is read at focus time, so the latest updateSessionConfiguration value is
            // sent; after clearSession it is null and Gson writes the string null.
            String deviceContextAsString = this.gson.toJson(this.sessionManager.getDeviceContext());
            contextClient.addDeviceContext(NAMESPACE, NAME, deviceContextAsString, false);
        } else {
            LOG.critical("Unable to acquire focus because contextClient is null");
        }
    }

    @Override
    public void focusOut() {
        LOG.debug("#focusout removing device context");
        ContextClient contextClient = this.simClient.get(ContextClient.HANDLE);
        if (contextClient != null) {
            // Removes by namespace and name only, so whatever value was last added is dropped.
            contextClient.removeDeviceContext(NAMESPACE, NAME);
        } else {
            LOG.error("Unable to properly release focus because contextClient is null");
        }
    }

    @Override
    public void teardown() {
        LOG.debug("#teardown");
        this.simClient.teardown();
    }
}
