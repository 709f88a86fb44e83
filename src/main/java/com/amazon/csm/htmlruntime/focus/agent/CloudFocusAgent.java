/*
 * Focus agent that takes and releases explicit focus through a SimClient. It registers the
 * ExplicitFocusClient handle on setup, and again whenever the handle lookup returns null during
 * focusIn. FocusAgentMediator drives setup, focusIn, focusOut and teardown.
 */
package com.amazon.csm.htmlruntime.focus.agent;

import amazon.speech.simclient.common.SimClient;
import amazon.speech.simclient.focus.ExplicitFocusClient;

import android.content.Context;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

/**
 * A FocusAgent to handle focus on its clients and the communication with SIM
 */
public class CloudFocusAgent extends FocusAgent {
    private static final Logger LOG = Log.getLogger(CloudFocusAgent.class);
    private final Context context;
    private final SimClient simClient;

    public CloudFocusAgent(final Context context,
                           final SimClient simClient) {
        this.context = context;
        this.simClient = simClient;
    }

    @Override
    public void setup() {
        LOG.debug("#setup");
        // A registration failure is logged, not thrown, so setup of the other agents continues;
        // focusIn later retries registration.
        try {
            this.simClient.registerClient(this.context, ExplicitFocusClient.HANDLE);
        } catch (SimClient.ServiceNotAvailableException exception) {
            LOG.critical("#setup Error registering client", exception);
        }
    }

    /**
     * We will be calling this method in order to reconnect to SIM in the case where get(ExplicitFocusClient.HANDLE) returns null
     */
    public void reSetup() {
        LOG.debug("#reSetup");
        // Logged only as a warning because focusIn looks up the handle again after this call and
        // reports the critical case itself.
        try {
            this.simClient.registerClient(this.context, ExplicitFocusClient.HANDLE);
        } catch (SimClient.ServiceNotAvailableException exception) {
            LOG.warn("#reSetup Error registering client " + exception);
        }
    }


    @Override
    public void focusIn() {
        LOG.debug("#focusin acquiring focus");
        ExplicitFocusClient focusClient = this.simClient.get(ExplicitFocusClient.HANDLE);
        // One retry only: if the handle is still null after re-registering, focus is not acquired
        // and the method returns after logging.
        if (focusClient == null) {
            LOG.warn("focusClient is null, trying to register again");
            reSetup();
            focusClient = this.simClient.get(ExplicitFocusClient.HANDLE);
        }
        if (focusClient != null) {
            focusClient.acquireFocus(NAMESPACE, 51);
        } else {
            LOG.critical("Unable to acquire focus because focusClient is null");
        }
    }

    @Override
    public void focusOut() {
        LOG.debug("#focus out releasing focus");
        ExplicitFocusClient focusClient = this.simClient.get(ExplicitFocusClient.HANDLE);
        // No re-registration on release; a missing handle just logs an error and focus is left as
        // it is.
        if (focusClient != null) {
            focusClient.releaseFocus(NAMESPACE, 51);
        } else {
            LOG.error("Unable to properly release focus because focusClient is null");
        }
    }

    @Override
    public void teardown() {
        LOG.debug("#teardown");
        // Tears down the SimClient itself, not just the ExplicitFocusClient handle.
        this.simClient.teardown();
    }
}
