/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): the client of the
 * speech service's settings service.
 */
package amazon.speech.simclient.settings;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers callbacks for changes of named settings with the settings service.
 */
public class SettingsClient extends BaseClient<ISimClientSettingsServer> {
    private static final String TAG = "SPCH-" + SettingsClient.class.getSimpleName();
    private static final String PERMISSION = "amazon.speech.permission.SEND_DATA_TO_ALEXA";

    static final Intent BIND_INTENT = new Intent("amazon.speech.simclient.settings.BIND");

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The service-side callback registered for each setting and callback.
     */
    private final Map<Pair<String, SettingsStatusCallback>, ISimClientSettingsServer.Callback> mCallbacks = new HashMap<>();

    public SettingsClient(final Context context) {
        super(ISimClientSettingsServer.class, context, BIND_INTENT, PERMISSION, new AsyncServiceConnectionManager());
    }

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected ISimClientSettingsServer convertIBinderToService(final IBinder binder) {
                return ISimClientSettingsServer.Stub.asInterface(binder);
            }
        };
    }

    /**
     * Registers the callback for changes of the setting. It runs on the main looper.
     *
     * @param onMainThread Whether the callback runs on the main looper; the app always asks for it.
     */
    public synchronized void registerCallback(final String setting, final SettingsStatusCallback callback,
                                              final boolean onMainThread) {
        final ISimClientSettingsServer.Callback serviceCallback = (name, value, extra) ->
                mMainHandler.post(() -> callback.onResult(new SettingsData(name, value, extra)));
        try {
            getService().registerCallback(setting, serviceCallback);
            mCallbacks.put(Pair.create(setting, callback), serviceCallback);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException registering for " + setting, e);
        }
    }

    /**
     * Unregisters a callback registered for the setting.
     */
    public synchronized void unregisterCallback(final String setting, final SettingsStatusCallback callback) {
        final ISimClientSettingsServer.Callback serviceCallback = mCallbacks.remove(Pair.create(setting, callback));
        if (serviceCallback == null) {
            return;
        }
        try {
            getService().unregisterCallback(setting, serviceCallback);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException unregistering from " + setting, e);
        }
    }
}
