package com.amazon.alexa.timeoutclient.servicemanagers;

import android.content.Context;
import android.os.IBinder;
import android.util.Log;

import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.knight.ecs.TimeoutPolicy;

/**
 * Keeps the current TimeoutPolicy for a client; subclasses pass it on to their service. The policy
 * outlives unbinding, so it can be resent on the next bind.
 */
public abstract class ServiceConnectionManager {

    private static final String TAG = ServiceConnectionManager.class.getSimpleName();

    private TimeoutPolicy mCurrentPolicy;

    protected ServiceConnectionManager(TimeoutPolicy currentPolicy) {
        // A null policy at construction becomes DEFAULT. setTimeout and stopTimeout(policy) make
        // no such check.
        if (currentPolicy == null) {
            currentPolicy = TimeoutPolicy.DEFAULT;
        }
        mCurrentPolicy = currentPolicy;
    }

    public void setTimeout(TimeoutPolicy timeoutPolicy) {
        mCurrentPolicy = timeoutPolicy;
    }

    public abstract void refreshStackStatus();

    public abstract void timeout();

    /**
     * Clears the timeout policy. The implementor is responsible for any additional behavior.
     */
    public void clearTimeout() {
        Log.d(TAG, "clearTimeout called.");
        // Clearing falls back to DEFAULT, not to the policy given at construction.
        mCurrentPolicy = TimeoutPolicy.DEFAULT;
    }

    /**
     * Stop the timeout, implementor is responsible for logic.
     */
    public abstract void stopTimeout();

    /**
     * Stops the timeout with a new {@link TimeoutPolicy}.
     *
     * @param currentPolicy The policy to store as the current one.
     */
    public void stopTimeout(TimeoutPolicy currentPolicy) {
        Log.d(TAG, "stopTimeout with policy called.");
        // Stored before stopTimeout() runs, so the subclass already sees the new policy.
        mCurrentPolicy = currentPolicy;
        stopTimeout();
    }

    /**
     * Reset the timeout, the implementor is responsible for any additional behavior.
     *
     * @param reason The reason for the timeout being reset.
     */
    public abstract void reset(TimeoutResetReason reason, Context activityContext);

    protected TimeoutPolicy getCurrentPolicy() {
        return mCurrentPolicy;
    }

    /**
     * Bind to the service that is providing timeouts.
     *
     * @param iBinder The binder of the connected service.
     */
    public abstract void bindToService(IBinder iBinder);

    /**
     * Unbind from the service.
     */
    public abstract void unbindService();

    /**
     * Called to allow the timeout service connection manager to destroy any resources.
     */
    public abstract void onDestroy();

}
