/*
 * Focus agent that starts a timeout for the activity's task while the runtime has focus and stops
 * it on focusOut. The timeout client comes from the SessionManager in setup, so setup must run
 * before the other methods, which use the field without a null check.
 */
package com.amazon.csm.htmlruntime.focus.agent;

import android.app.Activity;

import com.amazon.alexa.timeoutclient.TimeoutManagerClient;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.focus.TimeoutConfiguration;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.knight.ecs.TimeoutPolicy;

/**
 * FocusAgent to handle timeout client focus management and communication with the session manager
 */
public class TimeoutFocusAgent extends FocusAgent {

    private static final Logger LOG = Log.getLogger(TimeoutFocusAgent.class);

    private final Activity activity;
    private final SessionManager sessionManager;
    private TimeoutManagerClient timeoutManagerClient;

    public TimeoutFocusAgent(final Activity activity,
                             final SessionManager sessionManager) {
        if (activity == null) throw new IllegalArgumentException("activity is null");
        if (sessionManager == null) throw new IllegalArgumentException("browserContainer is null");

        this.activity = activity;
        this.sessionManager = sessionManager;
    }

    @Override
    public void setup() {
        LOG.debug("#setup");
        this.timeoutManagerClient = this.sessionManager.getTimeoutManagerClient(this.activity);
    }

    @Override
    public void focusIn() {
        LOG.debug("#focusIn");
        // The configuration is read on each focusIn, so a newer updateSessionConfiguration value
        // applies; after clearSession none is set and no timeout starts.
        final TimeoutConfiguration timeoutConfiguration = this.sessionManager.getTimeoutConfiguration();
        if (timeoutConfiguration == null) {
            LOG.error("No TimeoutConfiguration set, skipping");
            return;
        }
        // With a 60 second configuration, this builds TimeoutPolicy(60, 1) tied to this activity's
        // task id.
        this.timeoutManagerClient.setTimeout(
                new TimeoutPolicy(timeoutConfiguration.timeoutInSeconds, 1),
                this.activity.getTaskId()
        );
    }

    @Override
    public void focusOut() {
        LOG.debug("#focusOut");
        this.timeoutManagerClient.stopTimeout();
    }

    @Override
    public void teardown() {
        LOG.debug("#teardown");
        try {
            // If the client was never registered, onDestroy throws IllegalArgumentException; it is
            // logged so the reset below still happens.
            this.timeoutManagerClient.onDestroy();
        } catch (final IllegalArgumentException e) {
            LOG.error("failed to destroy timeoutManagerClient as it was not registered", e);
        }
        // Clearing the cached client makes the next setup create a new timeout manager for the
        // activity.
        this.sessionManager.setTimeoutManagerClient(null);
    }
}
