/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): the client of the
 * speech service's device context service.
 */
package amazon.speech.simclient.context;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.SimClientServiceHandle;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Adds and removes device context that the speech service sends along with events.
 */
public class ContextClient extends BaseClient<ISimClientContextServer> {
    private static final String TAG = "SPCH-" + ContextClient.class.getSimpleName();
    private static final String PERMISSION = "amazon.speech.permission.SEND_DATA_TO_ALEXA";

    static final Intent BIND_INTENT = new Intent("amazon.speech.simclient.context.BIND");

    /**
     * The handle by which a SimClient makes this client.
     */
    public static final SimClientServiceHandle<ContextClient> HANDLE =
            new SimClientServiceHandle<ContextClient>(ContextClient.class) {
                @Override
                protected boolean serviceExists(final Context context) {
                    return BaseClient.serviceExists(context, BIND_INTENT, PERMISSION);
                }

                @Override
                protected ContextClient createClient(final Context context) {
                    return new ContextClient(context);
                }
            };

    public ContextClient(final Context context) {
        super(ISimClientContextServer.class, context, BIND_INTENT, PERMISSION, new AsyncServiceConnectionManager());
    }

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected ISimClientContextServer convertIBinderToService(final IBinder binder) {
                return ISimClientContextServer.Stub.asInterface(binder);
            }
        };
    }

    /**
     * Adds (or replaces) the device context under the namespace and name.
     *
     * @param persist Whether the service keeps the context beyond this client's connection.
     */
    public void addDeviceContext(final String namespace, final String name, final String json, final boolean persist) {
        try {
            getService().addDeviceContext(namespace, name, json, persist);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException adding device context", e);
        }
    }

    public void removeDeviceContext(final String namespace, final String name) {
        try {
            getService().removeDeviceContext(namespace, name);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException removing device context", e);
        }
    }
}
