/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): the client of the
 * speech service's metrics service.
 */
package amazon.speech.simclient.metrics;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Records counters for an app with the metrics service.
 */
public class MetricsClient extends BaseClient<ISimClientMetricsServer> {
    private static final String TAG = "SPCH-" + MetricsClient.class.getSimpleName();
    private static final String PERMISSION = "amazon.speech.permission.SEND_DATA_TO_ALEXA";

    static final Intent BIND_INTENT = new Intent("amazon.speech.simclient.metrics.BIND");

    private final String mApp;
    private final String mTag;

    /**
     * @param app The app the counters are recorded for.
     * @param tag The source within the app.
     */
    public MetricsClient(final Context context, final String app, final String tag) {
        super(ISimClientMetricsServer.class, context, BIND_INTENT, PERMISSION, new AsyncServiceConnectionManager());
        mApp = app;
        mTag = tag;
    }

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected ISimClientMetricsServer convertIBinderToService(final IBinder binder) {
                return ISimClientMetricsServer.Stub.asInterface(binder);
            }
        };
    }

    /**
     * @return A new counter at 0 under the name.
     */
    public Counter obtainCounter(final String name) {
        return new Counter(name);
    }

    /**
     * A named count, sent to the service by {@link #record()}.
     */
    public class Counter {
        private final String mName;
        private long mCount;

        Counter(final String name) {
            mName = name;
        }

        public Counter increment(final long by) {
            mCount += by;
            return this;
        }

        /**
         * Sends the count to the service.
         */
        public void record() {
            try {
                getService().recordCounter(mApp, mTag, mName, mCount);
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException recording " + mName, e);
            }
        }
    }
}
