/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): the client of the
 * speech service's event service.
 */
package amazon.speech.simclient.event;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

/**
 * Sends events to the cloud through the event service. Results are posted to the main looper.
 */
public class EventClient extends BaseClient<ISimClientEventServer> {
    private static final String TAG = "SPCH-" + EventClient.class.getSimpleName();
    private static final String PERMISSION = "amazon.speech.permission.SEND_DATA_TO_ALEXA";

    static final Intent BIND_INTENT = new Intent("amazon.speech.simclient.event.BIND");

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * @return Whether a service handling {@link #BIND_INTENT} exists.
     */
    public static boolean isEventServiceAvailable(final Context context) {
        return serviceExists(context, BIND_INTENT, PERMISSION);
    }

    public EventClient(final Context context) {
        super(ISimClientEventServer.class, context, BIND_INTENT, PERMISSION, new AsyncServiceConnectionManager());
    }

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected ISimClientEventServer convertIBinderToService(final IBinder binder) {
                return ISimClientEventServer.Stub.asInterface(binder);
            }
        };
    }

    /**
     * Sends an event. The callback, if any, gets the result; FAILURE if the call fails.
     */
    public void sendEvent(final EventMetadata metadata, final String payload, final EventStatusCallback callback) {
        try {
            getService().sendEvent(metadata.getNamespace(), metadata.getName(), payload,
                    result -> postResult(callback, toEventResult(result)));
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException sending event " + metadata.getNamespace() + "." + metadata.getName(), e);
            postResult(callback, EventResult.FAILURE);
        }
    }

    private static EventResult toEventResult(final String result) {
        try {
            return EventResult.valueOf(result);
        } catch (RuntimeException e) {
            Log.e(TAG, "Unknown event result " + result);
            return EventResult.FAILURE;
        }
    }

    private void postResult(final EventStatusCallback callback, final EventResult result) {
        if (callback != null) {
            mHandler.post(() -> callback.onResult(result));
        }
    }
}
