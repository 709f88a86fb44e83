/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): the client of the
 * speech service's focus service.
 */
package amazon.speech.simclient.focus;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.SimClientServiceHandle;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Acquires and releases focus on a channel for a namespace.
 */
public class ExplicitFocusClient extends BaseClient<ISimClientFocusServer> {
    private static final String TAG = "SPCH-" + ExplicitFocusClient.class.getSimpleName();
    private static final String PERMISSION = "amazon.speech.permission.SEND_DATA_TO_ALEXA";

    static final Intent BIND_INTENT = new Intent("amazon.speech.simclient.focus.BIND");

    /**
     * The handle by which a SimClient makes this client.
     */
    public static final SimClientServiceHandle<ExplicitFocusClient> HANDLE =
            new SimClientServiceHandle<ExplicitFocusClient>(ExplicitFocusClient.class) {
                @Override
                protected boolean serviceExists(final Context context) {
                    return BaseClient.serviceExists(context, BIND_INTENT, PERMISSION);
                }

                @Override
                protected ExplicitFocusClient createClient(final Context context) {
                    return new ExplicitFocusClient(context);
                }
            };

    public ExplicitFocusClient(final Context context) {
        super(ISimClientFocusServer.class, context, BIND_INTENT, PERMISSION, new AsyncServiceConnectionManager());
    }

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected ISimClientFocusServer convertIBinderToService(final IBinder binder) {
                return ISimClientFocusServer.Stub.asInterface(binder);
            }
        };
    }

    public void acquireFocus(final String namespace, final int channel) {
        try {
            getService().acquireFocus(namespace, channel);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException acquiring focus", e);
        }
    }

    public void releaseFocus(final String namespace, final int channel) {
        try {
            getService().releaseFocus(namespace, channel);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException releasing focus", e);
        }
    }
}
