/*
 * Stand-in of the speech service ("SIM") itself, the other program the clients of
 * amazon.speech.simclient bind. Plain: it serves the listen, device state, event, settings, focus,
 * device context and metrics services through their binders, logs each call with its arguments
 * and answers through the callbacks it is given. The host registers its binders as the device's
 * services; nothing in the app knows it.
 */
package amazon.speech.simclient.standin;

import amazon.speech.simclient.context.ISimClientContextServer;
import amazon.speech.simclient.devicestate.AlexaEntity;
import amazon.speech.simclient.devicestate.IBooleanCallback;
import amazon.speech.simclient.devicestate.ILongCallback;
import amazon.speech.simclient.devicestate.ISimClientDeviceStateServer;
import amazon.speech.simclient.event.ISimClientEventServer;
import amazon.speech.simclient.focus.ISimClientFocusServer;
import amazon.speech.simclient.listen.IListenCallback;
import amazon.speech.simclient.listen.ISimClientListenServer;
import amazon.speech.simclient.metrics.ISimClientMetricsServer;
import amazon.speech.simclient.settings.ISimClientSettingsServer;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The speech service's stand-in. {@link #getServices()} gives its binders by the bind action each
 * serves; {@link #pushSetting} plays a setting change.
 */
public class SpeechServiceStandIn {
    public static final String TAG = "SpeechServiceStandIn";

    /** The speech service's package. */
    public static final String PACKAGE = "amazon.speech.sim";

    /** The permission that guards every service here. */
    public static final String PERMISSION = "amazon.speech.permission.SEND_DATA_TO_ALEXA";

    private static final String SUCCESS = "SUCCESS";

    /** Main-looper handler: listen's delayed finish runs on the clock that drives it. */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private long mLastInteraction = SystemClock.elapsedRealtime();
    private final Set<IBinder> mTapToStopDisablers = new HashSet<>();
    private final Map<String, List<AlexaEntity>> mAllowLists = new HashMap<>();
    private final Map<String, List<ISimClientSettingsServer.Callback>> mSettingsCallbacks = new HashMap<>();
    private final Map<String, IBinder> mServices = new LinkedHashMap<>();

    public SpeechServiceStandIn() {
        mServices.put("amazon.speech.simclient.listen.BIND", new Listen());
        mServices.put("amazon.speech.simclient.devicestate.BIND", new DeviceState());
        mServices.put("amazon.speech.simclient.event.BIND", new Events());
        mServices.put("amazon.speech.simclient.settings.BIND", new Settings());
        mServices.put("amazon.speech.simclient.focus.BIND", new Focus());
        mServices.put("amazon.speech.simclient.context.BIND", new DeviceContext());
        mServices.put("amazon.speech.simclient.metrics.BIND", new Metrics());
    }

    /**
     * @return Each service's binder by the bind action it serves.
     */
    public Map<String, IBinder> getServices() {
        return mServices;
    }

    /**
     * Tells the callbacks registered for the setting that it changed.
     *
     * @param reason Sent as the "reason" extra, if not null.
     */
    public synchronized void pushSetting(final String name, final String value, final String reason) {
        Log.i(TAG, "pushSetting " + name + "=" + value + " reason=" + reason);
        mLastInteraction = SystemClock.elapsedRealtime();
        Bundle extra = null;
        if (reason != null) {
            extra = new Bundle();
            extra.putString("reason", reason);
        }
        final List<ISimClientSettingsServer.Callback> callbacks = mSettingsCallbacks.get(name);
        if (callbacks != null) {
            for (final ISimClientSettingsServer.Callback callback : new ArrayList<>(callbacks)) {
                callback.onSettingChanged(name, value, extra);
            }
        }
    }

    private class Listen extends ISimClientListenServer.Stub {
        /**
         * Answers started, then finished once the given time has passed.
         */
        @Override
        public void listen(final String packageName, final int timeMs, final IListenCallback callback) {
            Log.i(TAG, "listen " + packageName + " " + timeMs);
            synchronized (SpeechServiceStandIn.this) {
                mLastInteraction = SystemClock.elapsedRealtime();
            }
            if (callback == null) {
                return;
            }
            try {
                callback.onListenStarted();
            } catch (RemoteException e) {
                Log.e(TAG, "listen: caller gone", e);
                return;
            }
            mHandler.postDelayed(() -> {
                try {
                    callback.onListenFinished();
                } catch (RemoteException e) {
                    Log.e(TAG, "listen: caller gone", e);
                }
            }, timeMs);
        }
    }

    private class DeviceState extends ISimClientDeviceStateServer.Stub {
        @Override
        public void retrieveDeviceIdleTime(final ILongCallback callback) throws RemoteException {
            final long idle;
            synchronized (SpeechServiceStandIn.this) {
                idle = SystemClock.elapsedRealtime() - mLastInteraction;
            }
            Log.i(TAG, "retrieveDeviceIdleTime -> " + idle);
            if (callback != null) {
                callback.onResult(SUCCESS, idle);
            }
        }

        @Override
        public void submitCloudTrafficBlockConfigOverride(final String clientId, final List<AlexaEntity> allowList,
                                                          final IBooleanCallback callback) throws RemoteException {
            final StringBuilder entities = new StringBuilder();
            for (final AlexaEntity entity : allowList) {
                entities.append(' ').append(entity.getEntityType()).append(' ')
                        .append(entity.getNamespace()).append('.').append(entity.getName());
            }
            Log.i(TAG, "submitCloudTrafficAllowList " + clientId + ":" + entities);
            synchronized (SpeechServiceStandIn.this) {
                mAllowLists.put(clientId, new ArrayList<>(allowList));
            }
            if (callback != null) {
                callback.onResult(SUCCESS, true);
            }
        }

        /**
         * Answers whether the client had a list to remove.
         */
        @Override
        public void removeCloudTrafficBlockConfigOverride(final String clientId, final IBooleanCallback callback)
                throws RemoteException {
            final boolean removed;
            synchronized (SpeechServiceStandIn.this) {
                removed = mAllowLists.remove(clientId) != null;
            }
            Log.i(TAG, "removeCloudTrafficAllowList " + clientId + " -> " + removed);
            if (callback != null) {
                callback.onResult(SUCCESS, removed);
            }
        }

        @Override
        public void disableTapToStop(final IBinder identifier) {
            synchronized (SpeechServiceStandIn.this) {
                mTapToStopDisablers.add(identifier);
                Log.i(TAG, "disableTapToStop " + identifier + ", disabled by " + mTapToStopDisablers.size());
            }
        }

        @Override
        public void enableTapToStop(final IBinder identifier) {
            synchronized (SpeechServiceStandIn.this) {
                mTapToStopDisablers.remove(identifier);
                Log.i(TAG, "enableTapToStop " + identifier + ", disabled by " + mTapToStopDisablers.size());
            }
        }
    }

    private class Events extends ISimClientEventServer.Stub {
        @Override
        public void sendEvent(final String namespace, final String name, final String payload,
                              final ResultCallback callback) {
            Log.i(TAG, "event " + namespace + "." + name + " " + payload);
            if (callback != null) {
                callback.onResult(SUCCESS);
            }
        }
    }

    private class Settings extends ISimClientSettingsServer.Stub {
        @Override
        public void registerCallback(final String setting, final Callback callback) {
            Log.i(TAG, "registerCallback " + setting);
            synchronized (SpeechServiceStandIn.this) {
                List<Callback> callbacks = mSettingsCallbacks.get(setting);
                if (callbacks == null) {
                    callbacks = new ArrayList<>();
                    mSettingsCallbacks.put(setting, callbacks);
                }
                callbacks.add(callback);
            }
        }

        @Override
        public void unregisterCallback(final String setting, final Callback callback) {
            Log.i(TAG, "unregisterCallback " + setting);
            synchronized (SpeechServiceStandIn.this) {
                final List<Callback> callbacks = mSettingsCallbacks.get(setting);
                if (callbacks != null) {
                    callbacks.remove(callback);
                }
            }
        }
    }

    private class Focus extends ISimClientFocusServer.Stub {
        @Override
        public void acquireFocus(final String namespace, final int channel) {
            Log.i(TAG, "acquireFocus " + namespace + " " + channel);
        }

        @Override
        public void releaseFocus(final String namespace, final int channel) {
            Log.i(TAG, "releaseFocus " + namespace + " " + channel);
        }
    }

    private class DeviceContext extends ISimClientContextServer.Stub {
        @Override
        public void addDeviceContext(final String namespace, final String name, final String json,
                                     final boolean persist) {
            Log.i(TAG, "addDeviceContext " + namespace + "." + name + " " + json + " persist=" + persist);
        }

        @Override
        public void removeDeviceContext(final String namespace, final String name) {
            Log.i(TAG, "removeDeviceContext " + namespace + "." + name);
        }
    }

    private class Metrics extends ISimClientMetricsServer.Stub {
        @Override
        public void recordCounter(final String app, final String tag, final String name, final long count) {
            Log.i(TAG, "counter " + app + "/" + tag + " " + name + " +" + count);
        }
    }
}
