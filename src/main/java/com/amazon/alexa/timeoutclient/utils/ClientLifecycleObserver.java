/*
 * Forwards activity start, resume, pause and stop callbacks to a TimeoutServiceConnectionManager
 * as string event names, while creation, state saving and destruction are ignored. Once registered
 * with an Application, it fires for every activity in the app, so the manager sees events from
 * each one in turn.
 */
package com.amazon.alexa.timeoutclient.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.amazon.alexa.timeoutclient.servicemanagers.TimeoutServiceConnectionManager;

public class ClientLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    /**
     * These exact strings are what onLifecycleEvent receives, so the manager must match on them.
     */
    static final String ON_START = "on_start";
    static final String ON_RESUME = "on_resume";
    static final String ON_PAUSE = "on_pause";
    static final String ON_STOP = "on_stop";

    /**
     * Never null-checked, so a null manager throws on the first started callback.
     */
    private TimeoutServiceConnectionManager mServiceManager;

    public ClientLifecycleObserver(TimeoutServiceConnectionManager mServiceManager) {
        this.mServiceManager = mServiceManager;
    }

    /**
     * The manager gets no event for this callback.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mServiceManager.onLifecycleEvent(ON_START);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mServiceManager.onLifecycleEvent(ON_RESUME);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mServiceManager.onLifecycleEvent(ON_PAUSE);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mServiceManager.onLifecycleEvent(ON_STOP);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
