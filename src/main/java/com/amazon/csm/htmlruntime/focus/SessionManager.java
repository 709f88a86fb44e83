/*
 * Holds the per-skill session state that the focus agents read: device context, timeout
 * configuration, optional startup data, skill identifier, a token manager and a lazily built
 * timeout client. updateSessionConfiguration fills the state and reseeds the token manager, and
 * clearSession drops the four configuration fields. The timeout client is built on first request
 * and can be reset to null so the next request builds a fresh one.
 */
package com.amazon.csm.htmlruntime.focus;

import android.app.Activity;

import com.amazon.alexa.timeoutclient.TimeoutManagerClient;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.skill.SkillIdentifier;
import com.amazon.csm.htmlruntime.timeout.OzTimeoutManager;
import com.amazon.csm.htmlruntime.timeout.TimeoutServicePackage;
import com.amazon.csm.htmlruntime.web.JavaScriptClientTokens;
import com.amazon.csm.htmlruntime.web.TokenManager;
import com.google.gson.JsonElement;

/**
 * Class to handle sharing of data between services for one skill
 */
public class SessionManager {

    private static final Logger LOG = Log.getLogger(SessionManager.class);

    private TimeoutConfiguration sessionTimeoutConfiguration;

    private DeviceContext sessionDeviceContext;

    private JsonElement sessionStartupData;

    /**
     * Starts as an empty TokenManager; updateSessionConfiguration replaces it with a seeded one.
     */
    private TokenManager sessionTokenManager = new TokenManager();

    private TimeoutManagerClient timeoutManagerClient;

    private SkillIdentifier sessionSkillIdentifier;

    public TimeoutConfiguration getTimeoutConfiguration() {
        return sessionTimeoutConfiguration;
    }


    public DeviceContext getDeviceContext() {
        return sessionDeviceContext;
    }

    public JsonElement getStartupData() {
        return sessionStartupData;
    }

    public synchronized TokenManager getTokenManager() {
        if (sessionTokenManager == null) {
            sessionTokenManager = new TokenManager();
        }
        return sessionTokenManager;
    }

    public synchronized TimeoutManagerClient getTimeoutManagerClient(final Activity activity) {
        // The activity is only used when no client exists yet: later calls return the cached
        // client whatever activity they pass, until setTimeoutManagerClient(null) clears it. The
        // service-package constructor is chosen when TimeoutServicePackage has one registered.
        if (this.timeoutManagerClient == null) {
            LOG.debug("#getTimeoutManagerClient created OzTimeoutManager with activity with taskId: " + activity.getTaskId());
            if (TimeoutServicePackage.getServicePackage() == null) {
                this.timeoutManagerClient = new OzTimeoutManager(activity);
            } else {
                this.timeoutManagerClient = new OzTimeoutManager(activity, TimeoutServicePackage.getServicePackage());
            }
            return this.timeoutManagerClient;
        }
        return this.timeoutManagerClient;
    }

    /**
     * Passing null, as TimeoutFocusAgent.teardown does, makes the next getTimeoutManagerClient
     * call build a new OzTimeoutManager.
     */
    public synchronized void setTimeoutManagerClient(final TimeoutManagerClient timeoutManagerClient) {
        if (timeoutManagerClient == null) {
            LOG.debug("#setTimeoutManagerClient set timeoutManagerClient to null");
        }
        this.timeoutManagerClient = timeoutManagerClient;
    }


    public SkillIdentifier getSkillIdentifier() {
        return sessionSkillIdentifier;
    }

    public synchronized void updateSessionConfiguration(DeviceContext deviceContext,
                                                        TimeoutConfiguration timeoutConfiguration,
                                                        JsonElement startupData,
                                                        final SkillIdentifier skillIdentifier) {

        // startupData is the only argument allowed to be null; the other three must be set because
        // the focus agents read them on focusIn.
        if (deviceContext == null) throw new IllegalArgumentException("deviceContext is null");
        if (timeoutConfiguration == null) throw new IllegalArgumentException("timeoutConfiguration is null");
        if (skillIdentifier == null) throw new IllegalArgumentException("skillIdentifier is null");

        this.sessionDeviceContext = deviceContext;
        this.sessionTimeoutConfiguration = timeoutConfiguration;
        this.sessionStartupData = startupData;
        this.sessionSkillIdentifier = skillIdentifier;

        // A new session gets a fresh token manager, so tokens added during the previous session
        // are discarded.
        resetTokenManager();
    }

    /**
     * Each new manager starts with the two fixed client tokens from JavaScriptClientTokens already
     * registered.
     */
    private void resetTokenManager(){
        this.sessionTokenManager = new TokenManager();
        // seed the token manager with known tokens
        this.sessionTokenManager.addGuid(JavaScriptClientTokens.ALEXA);
        this.sessionTokenManager.addGuid(JavaScriptClientTokens.TOKEN);
    }

    /**
     * Clear the stored context
     *
     * All data after this method must be treated as invalid
     */
    public synchronized void clearSession() {
        // After clearing, TimeoutFocusAgent.focusIn skips setting a timeout and getDeviceContext
        // returns null; the token manager and timeout client are left as they are.
        this.sessionTimeoutConfiguration = null;
        this.sessionDeviceContext = null;
        this.sessionStartupData = null;
        this.sessionSkillIdentifier = null;
    }
}
