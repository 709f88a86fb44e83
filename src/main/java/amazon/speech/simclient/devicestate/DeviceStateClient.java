package amazon.speech.simclient.devicestate;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.HandlerWrapper;
import amazon.speech.simclient.common.ServiceConnectionManager;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

/**
 * Client class for the device state service. It submits and removes cloud traffic allow lists,
 * retrieves the device's idle time and disables or re-enables tap-to-stop.
 * <p>
 * Applications should wrap usage of this client when running on an unknown device, with a
 * call to {@link #isDeviceStateServiceAvailable(android.content.Context)}
 * checking to ensure the service is available.
 */

public class DeviceStateClient extends BaseClient<ISimClientDeviceStateServer> {
    /**
     * TAG for logging.
     */
    private static final String TAG = DeviceStateClient.class.getSimpleName();

    protected static final String NO_CALLBACK_MESSAGE = "Null callback";
    protected static final String NO_CLIENT_ID = "Client should provide an identifier string";
    protected static final String NO_LIST_PROVIDED = "Client should provide the required allowList parameter";

    /**
     * Idle time reported whenever the result is not SUCCESS, including when the binder call itself
     * fails.
     */
    private static final long DEFAULT_ERROR_IDLE_TIME_VALUE = -1;

    /**
     * Intent used to bind to the DeviceStateService.
     */
    static final Intent BIND_INTENT = new Intent(
            "amazon.speech.simclient.devicestate.BIND");

    /**
     * A static handle for DeviceStateClients.
     */
    public static final DeviceStateClientHandle HANDLE = new DeviceStateClientHandle();

    /**
     * The binder that identifies this client to the service.
     */
    private final IBinder mBinder = new Binder();

    /**
     * Handler instance used to post callback results.
     */
    private final HandlerWrapper mHandler;

    /**
     * Checks whether or not the device state service is available.
     *
     * @param context Context to use.
     * @return Whether or not a service handling {@link #BIND_INTENT} exists.
     */
    public static boolean isDeviceStateServiceAvailable(final Context context) {
        // This permission must stay identical to the one passed to super in the constructor, or
        // the availability check and the real bind can disagree.
        return serviceExists(context, BIND_INTENT, "amazon.speech.permission.SEND_DATA_TO_ALEXA");
    }

    public DeviceStateClient(final Context ctx) {
        // Callbacks from this client are posted to the main looper, not delivered on binder
        // threads.
        this(ctx, new HandlerWrapper(new Handler(Looper.getMainLooper())), new AsyncServiceConnectionManager());
    }

    /**
     * Package-private so the handler and connection manager can be injected.
     */
    DeviceStateClient(final Context context, final HandlerWrapper handler,
                      final ServiceConnectionManager manager) {
        super(ISimClientDeviceStateServer.class, context, BIND_INTENT, "amazon.speech.permission.SEND_DATA_TO_ALEXA", manager);
        mHandler = handler;
    }

    @Override
    protected BaseClient<ISimClientDeviceStateServer>.BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected ISimClientDeviceStateServer convertIBinderToService(final IBinder iServiceBinder) {
                // Returns the local object when the service is in the same process, otherwise a
                // proxy that parcels each call.
                return ISimClientDeviceStateServer.Stub.asInterface(iServiceBinder);
            }
        };
    }

    /**
     * Retrieves the device's idle time.
     *
     * @param callback Length of device's idle time is returned through this callback.
     */
    public void retrieveDeviceIdleTime(final IdleTimeCallback callback) {
        // A null callback is rejected synchronously, before any service call, rather than reported
        // through a callback.
        if (callback == null) {
            throw new IllegalArgumentException(NO_CALLBACK_MESSAGE);
        }
        try {
            // The proxy sends this as a one-way transaction, so it returns without waiting. The
            // result arrives later on a binder thread and is posted to the handler.
            getService().retrieveDeviceIdleTime(createILongCallback(callback));
        } catch (final RemoteException e) {
            Log.e(TAG, "RemoteException retrieving device idle time", e);
            // The caller still gets exactly one callback on failure, ERROR_RETRY with -1, posted
            // rather than invoked inline.
            postIdleTimeCallback(callback, CallbackResult.ERROR_RETRY, DEFAULT_ERROR_IDLE_TIME_VALUE);
        }
    }

    /**
     * Submits a list of AlexaEntity objects describing traffic that should be allowed
     * to be sent to the cloud.
     *
     * @param clientId Used to associate this submission with a client.
     * @param allowList List of AlexaEntity objects describing the traffic to allow.
     * @param callback An {@link EventAndDirectiveExemptionCallback} that receives the result.
     */
    public void submitCloudTrafficAllowList(final String clientId,
                                         final List<AlexaEntity> allowList,
                                         final EventAndDirectiveExemptionCallback callback) {
        // Checked in this order, callback then clientId then list, so only the first failing
        // argument is reported.
        if (callback == null) {
            throw new IllegalArgumentException(NO_CALLBACK_MESSAGE);
        }
        if (clientId == null || clientId.length() == 0) {
            throw new IllegalArgumentException(NO_CLIENT_ID);
        }
        // An empty list is rejected as well as null, so every submission carries at least one
        // entity.
        if(allowList == null || allowList.isEmpty()) {
            throw new IllegalArgumentException(NO_LIST_PROVIDED);
        }

        try {
            // Each entity crosses the binder through AlexaEntity.writeToParcel and is rebuilt with
            // AlexaEntity.CREATOR.
            getService().submitCloudTrafficBlockConfigOverride(clientId, allowList, createIBooleanCallback(callback));
        } catch (final RemoteException e) {
            Log.e(TAG, "RemoteException submitting CloudTrafficAllowList", e);
            // On failure the boolean is always false, paired with ERROR_RETRY.
            postEventAndDirectiveExemptionCallback(callback, CallbackResult.ERROR_RETRY, false);
        }
    }

    /**
     * Removes the allow list previously submitted with the provided clientId.
     *
     * @param clientId The clientId originally associated with the submitted allow list.
     * @param callback An {@link EventAndDirectiveExemptionCallback} that will be called with a boolean
     *                 result indicating whether the content was removed or not.
     */
    public void removeCloudTrafficAllowList(final String clientId,
                                         final EventAndDirectiveExemptionCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException(NO_CALLBACK_MESSAGE);
        }
        if (clientId == null || clientId.length() == 0) {
            throw new IllegalArgumentException(NO_CLIENT_ID);
        }
        try {
    	    getService().removeCloudTrafficBlockConfigOverride(clientId, createIBooleanCallback(callback));
        } catch (final RemoteException e) {
            Log.e(TAG, "RemoteException removing CloudTrafficAllowList", e);
            postEventAndDirectiveExemptionCallback(callback, CallbackResult.ERROR_RETRY, false);
        }
    }

    /**
     * Asks the service to disable tap-to-stop on behalf of this client. Callers should call
     * {@link #enableTapToStop} when they are done.
     */
    public void disableTapToStop() {
        // There is no callback here. A RemoteException is only logged, so the caller cannot tell
        // whether the request took effect.
        try {
            // Both tap-to-stop calls pass this instance's own binder as the identifier, so a
            // different client instance sends a different identifier.
            getService().disableTapToStop(mBinder);
        } catch (final RemoteException e) {
            Log.e(TAG, "RemoteException disabling tap-to-stop", e);
        }
    }

    /**
     * Asks the service to re-enable tap-to-stop previously disabled by this client through
     * {@link #disableTapToStop}.
     */
    public void enableTapToStop() {
        try {
            getService().enableTapToStop(mBinder);
        } catch (final RemoteException e) {
            Log.e(TAG, "RemoteException re-enabling tap-to-stop", e);
        }
    }

    private ILongCallback createILongCallback(final IdleTimeCallback callback) {
        if (callback == null) {
            return null;
        }
        return new ILongCallback.Stub() {
            @Override
            public void onResult(final String result, final long idleTime) throws RemoteException {
                // A null or unrecognised result string falls back to ERROR. valueOf throws on
                // both, and the catch keeps the exception off the binder thread.
                CallbackResult resultEnum = CallbackResult.ERROR;
                try {
                    resultEnum = CallbackResult.valueOf(result);
                } catch (Exception e) {
                    Log.e(TAG, "Exception converting result to enum " + result, e);
                }
                // The service's idle time is passed on only for SUCCESS; every other result
                // reports -1.
                postIdleTimeCallback(callback, resultEnum, resultEnum != CallbackResult.SUCCESS ? DEFAULT_ERROR_IDLE_TIME_VALUE : idleTime);
            }
        };
    }

    private IBooleanCallback createIBooleanCallback(final EventAndDirectiveExemptionCallback callback) {
        return new IBooleanCallback.Stub() {
            @Override
            public void onResult(final String result, final boolean allOperationsSucceeded) throws RemoteException {
                CallbackResult resultEnum = CallbackResult.ERROR;
                try {
                    resultEnum = CallbackResult.valueOf(result);
                } catch (Exception e) {
                    Log.e(TAG, "Exception converting result to enum " + result, e);
                }
                // allOperationsSucceeded is forced to false unless the result is SUCCESS, so
                // callers never see true alongside an error.
                postEventAndDirectiveExemptionCallback(callback, resultEnum, resultEnum != CallbackResult.SUCCESS ? false : allOperationsSucceeded);
            }
        };
    }

    /**
     * A null callback drops the result silently. Otherwise the callback runs later on the
     * handler's thread, never on the calling thread.
     */
    private void postIdleTimeCallback(final IdleTimeCallback callback, final CallbackResult result, final long idleTime) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, idleTime);
            }
        });
    }

    private void postEventAndDirectiveExemptionCallback(final EventAndDirectiveExemptionCallback callback, final CallbackResult result, final boolean allOperationsSucceeded) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, allOperationsSucceeded);
            }
        });
    }
}
