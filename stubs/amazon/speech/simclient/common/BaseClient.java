/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): the base of every
 * client. It binds the client's service for real and hands on the calls made before the
 * connection is up once it is.
 */
package amazon.speech.simclient.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds the service that handles a bind intent and is guarded by a permission, and gives the
 * subclass that service through {@link #getService()}.
 *
 * @param <T> The service's binder interface.
 */
public abstract class BaseClient<T> {
    private static final String TAG = "SPCH-" + BaseClient.class.getSimpleName();

    private final Context mContext;
    private final ServiceConnectionManager mConnectionManager;
    private final BaseClientServiceConnection mConnection;

    /**
     * Stands for the service until it is connected: each call made on it is kept in
     * {@link #mPendingCalls}.
     */
    private final T mQueuingService;

    /**
     * Calls made before the connection is up, run in order once it is. Also the lock of
     * {@link #mService}.
     */
    private final List<Runnable> mPendingCalls = new ArrayList<>();

    private T mService;
    private boolean mBound;

    /**
     * Binds the service that handles the bind intent, if one guarded by the permission exists.
     *
     * @param serviceClass The service's binder interface.
     * @param context The context to bind with.
     * @param bindIntent The intent the service handles.
     * @param permission The permission that guards the service.
     * @param connectionManager Binds and unbinds the service.
     */
    protected BaseClient(final Class<T> serviceClass, final Context context, final Intent bindIntent,
                         final String permission, final ServiceConnectionManager connectionManager) {
        mContext = context;
        mConnectionManager = connectionManager;
        mConnection = createServiceConnection();
        mQueuingService = serviceClass.cast(Proxy.newProxyInstance(serviceClass.getClassLoader(),
                new Class<?>[] {serviceClass}, (proxy, method, args) -> queueOrCall(method, args)));

        final ComponentName component = resolve(context, bindIntent, permission);
        if (component == null) {
            Log.e(TAG, "No service guarded by " + permission + " handles " + bindIntent);
            return;
        }
        mBound = connectionManager.bind(context, new Intent(bindIntent).setComponent(component), mConnection);
    }

    /**
     * @return Whether a service guarded by the permission handles the intent.
     */
    public static boolean serviceExists(final Context context, final Intent intent, final String permission) {
        return resolve(context, intent, permission) != null;
    }

    /**
     * The service that handles the intent, if the permission guards it.
     */
    private static ComponentName resolve(final Context context, final Intent intent, final String permission) {
        final ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        if (info == null || info.serviceInfo == null) {
            return null;
        }
        final ServiceInfo service = info.serviceInfo;
        if (permission != null && !permission.equals(service.permission)) {
            Log.w(TAG, service.name + " is not guarded by " + permission);
            return null;
        }
        return new ComponentName(service.packageName, service.name);
    }

    /**
     * @return The connection that turns the service's binder into its interface.
     */
    protected abstract BaseClientServiceConnection createServiceConnection();

    /**
     * @return The service; before it is connected, an object that keeps each call for then.
     */
    protected T getService() {
        synchronized (mPendingCalls) {
            return mService != null ? mService : mQueuingService;
        }
    }

    /**
     * Unbinds the service. Calls not yet handed on are dropped.
     */
    public void teardown() {
        synchronized (mPendingCalls) {
            mPendingCalls.clear();
            mService = null;
        }
        if (mBound) {
            mBound = false;
            mConnectionManager.unbind(mContext, mConnection);
        }
    }

    private Object queueOrCall(final Method method, final Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        final T service;
        synchronized (mPendingCalls) {
            service = mService;
            if (service == null) {
                mPendingCalls.add(() -> {
                    try {
                        call(mService, method, args);
                    } catch (Throwable t) {
                        Log.e(TAG, "Call " + method.getName() + " failed once connected", t);
                    }
                });
                return null;
            }
        }
        return call(service, method, args);
    }

    private static Object call(final Object service, final Method method, final Object[] args) throws Throwable {
        try {
            return method.invoke(service, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Connection to the client's service.
     */
    protected abstract class BaseClientServiceConnection implements ServiceConnection {
        /**
         * @return The service's interface for its binder.
         */
        protected abstract T convertIBinderToService(IBinder binder);

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder binder) {
            final List<Runnable> pending;
            synchronized (mPendingCalls) {
                mService = convertIBinderToService(binder);
                if (mService == null) {
                    Log.e(TAG, "No service interface from " + name);
                    return;
                }
                pending = new ArrayList<>(mPendingCalls);
                mPendingCalls.clear();
            }
            Log.d(TAG, "Connected to " + name + ", handing on " + pending.size() + " calls");
            for (final Runnable call : pending) {
                call.run();
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            Log.w(TAG, "Disconnected from " + name);
            synchronized (mPendingCalls) {
                mService = null;
            }
        }
    }
}
