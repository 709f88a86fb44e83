/*
 * Picks one of two connection managers at construction and binds to the matching service. From
 * then on every timeout call is forwarded to that manager, which receives the binder when the
 * connection arrives. With a service package, an observer also feeds the application's activity
 * lifecycle to the manager, so onDestroy has to unregister it. Binding first resolves the action
 * to a component, then binds explicitly; if nothing resolves, calls still reach the manager, which
 * never gets a binder.
 */
package com.amazon.alexa.timeoutclient;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import com.amazon.alexa.timeoutclient.dismissible.DismissibleActivity;
import com.amazon.alexa.timeoutclient.servicemanagers.ECServiceConnectionManager;
import com.amazon.alexa.timeoutclient.servicemanagers.ServiceConnectionManager;
import com.amazon.alexa.timeoutclient.servicemanagers.TimeoutServiceConnectionManager;
import com.amazon.alexa.timeoutclient.utils.ClientLifecycleObserver;
import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.knight.ecs.IECService;
import com.amazon.knight.ecs.TimeoutPolicy;

/**
 * Keeps an activity's inactivity timeout with the device. With a timeout service package it
 * registers with that package's ITimeoutService, which may dismiss the activity and bring it back;
 * without one it sets the timeout on the ECS service. The binding lasts until onDestroy.
 */
public class TimeoutManagerClient {

    /**
     * The actions are the interface names, and TimeoutStandIns registers its filters under the
     * same strings.
     */
    static final String TIMEOUT_SERVICE_ACTION = ITimeoutService.class.getName();
    static final String ECS_SERVICE_ACTION = IECService.class.getName();

    private static final String TAG = TimeoutManagerClient.class.getSimpleName();

    /**
     * The application context is used for both bindService and unbindService; unbinding has to go
     * through the same context the bind used.
     */
    private final Context mContext;
    private final ServiceConnectionManager mServiceManager;
    /**
     * Both stay null on the ECS path, which is why onDestroy checks the observer first.
     */
    private Application mApplication;
    private ClientLifecycleObserver mLifecycleObserver;

    /**
     * One connection instance serves both bind and unbind, and unbindService needs that same
     * instance.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "Connected to " + name);
            mServiceManager.bindToService(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "Disconnected from " + name);
            // The manager drops its binder here. Because the bind uses BIND_AUTO_CREATE, the
            // system may later call onServiceConnected again with a new binder.
            mServiceManager.unbindService();
        }
    };

    /**
     * Create a client of the ECS timeout service.
     *
     * @param activity The activity whose timeout this client keeps.
     * @param timeoutPolicy The initial policy; null means {@link TimeoutPolicy#DEFAULT}.
     */
    public TimeoutManagerClient(Activity activity, TimeoutPolicy timeoutPolicy) {
        this(activity, timeoutPolicy, null);
    }

    /**
     * Create a client of the given package's timeout service, or of the ECS timeout service when
     * the package is null.
     *
     * @param activity The activity whose timeout this client keeps.
     * @param timeoutPolicy The initial policy; null means {@link TimeoutPolicy#DEFAULT}.
     * @param servicePackage The package of the device's timeout service, or null.
     */
    public TimeoutManagerClient(Activity activity, TimeoutPolicy timeoutPolicy,
            String servicePackage) {
        mContext = activity.getApplicationContext();
        final Intent intent;
        if (servicePackage != null) {
            // DismissibleActivity wraps the activity so the service's dismiss and resume requests
            // can reach it.
            final TimeoutServiceConnectionManager manager = new TimeoutServiceConnectionManager(
                    new DismissibleActivity(activity), timeoutPolicy);
            mLifecycleObserver = new ClientLifecycleObserver(manager);
            mApplication = activity.getApplication();
            mApplication.registerActivityLifecycleCallbacks(mLifecycleObserver);
            mServiceManager = manager;
            // setPackage limits resolution to services of that package.
            intent = new Intent(TIMEOUT_SERVICE_ACTION).setPackage(servicePackage);
        } else {
            mServiceManager = new ECServiceConnectionManager(timeoutPolicy);
            intent = new Intent(ECS_SERVICE_ACTION);
        }
        bind(intent);
    }

    private void bind(Intent intent) {
        // Services are bound by explicit intent, so the action is resolved to its component first.
        final ResolveInfo resolveInfo = mContext.getPackageManager().resolveService(intent, 0);
        if (resolveInfo == null || resolveInfo.serviceInfo == null) {
            // Nothing is bound, so the manager never receives a binder, and later calls go to the
            // manager alone.
            Log.w(TAG, "No service for " + intent + ", the timeout is kept locally only");
            return;
        }
        // The resolved package and class make the intent explicit before the bind.
        intent.setComponent(new ComponentName(resolveInfo.serviceInfo.packageName,
                resolveInfo.serviceInfo.name));
        // A false result is only logged; the client stays usable without a service.
        if (!mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
            Log.w(TAG, "Could not bind " + intent);
        }
    }

    /**
     * Set the timeout of this client's activity.
     *
     * @param timeoutPolicy The policy to apply.
     * @param taskId The task of the activity the policy is for.
     */
    public void setTimeout(TimeoutPolicy timeoutPolicy, int taskId) {
        Log.d(TAG, "setTimeout " + timeoutPolicy + " for task " + taskId);
        // The task id is only logged; the manager receives the policy alone.
        mServiceManager.setTimeout(timeoutPolicy);
    }

    /**
     * Stop counting the timeout, for example while the activity is paused.
     */
    public void stopTimeout() {
        mServiceManager.stopTimeout();
    }

    /**
     * Restart the timeout, for example after a user interaction.
     *
     * @param reason Why the timeout is reset.
     */
    public void reset(TimeoutResetReason reason) {
        mServiceManager.reset(reason, mContext);
    }

    /**
     * Clear this client's timeout and unbind from the service. The client cannot be used again.
     *
     * @throws IllegalArgumentException if the service connection was not registered.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if (mLifecycleObserver != null) {
            // Unregistering first stops lifecycle events from reaching a manager that is about to
            // be destroyed.
            mApplication.unregisterActivityLifecycleCallbacks(mLifecycleObserver);
        }
        // The timeout is cleared before the manager's onDestroy, while the manager still exists to
        // send the clear.
        mServiceManager.clearTimeout();
        mServiceManager.onDestroy();
        // This also runs when bind returned early because nothing resolved; in that case the
        // connection was never registered.
        mContext.unbindService(mServiceConnection);
    }
}
