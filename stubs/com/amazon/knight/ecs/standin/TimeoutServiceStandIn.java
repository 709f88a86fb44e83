// Stand-in of the device's timeout service (ITimeoutService): registers clients and dismisses a
// client when its policy's seconds pass without a new set time; logs and records each call.
package com.amazon.knight.ecs.standin;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.alexa.timeoutclient.ITimeoutClient;
import com.amazon.alexa.timeoutclient.ITimeoutService;
import com.amazon.alexa.timeoutclient.provider.TimeoutInformation;
import com.amazon.knight.ecs.TimeoutPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Times each registered client on the main looper. Calls may arrive on any thread.
 */
public class TimeoutServiceStandIn extends ITimeoutService.Stub {

    private static final String TAG = TimeoutServiceStandIn.class.getSimpleName();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<ParcelUuid, Client> mClients = new HashMap<>();
    private final List<String> mCalls = new ArrayList<>();
    private ParcelUuid mLastRegistered;

    public TimeoutServiceStandIn(Context context) {
        mContext = context;
    }

    @Override
    public synchronized void register(ParcelUuid clientId, ITimeoutClient client,
            TimeoutPolicy policy, long setTimeMs) {
        received("register " + policy);
        final String[] packages =
                mContext.getPackageManager().getPackagesForUid(Binder.getCallingUid());
        final Client registered = new Client(clientId, client,
                packages != null && packages.length > 0 ? packages[0] : null);
        mClients.put(clientId, registered);
        mLastRegistered = clientId;
        registered.schedule(policy, setTimeMs);
    }

    @Override
    public synchronized void setTimeout(ParcelUuid clientId, TimeoutPolicy policy, long setTimeMs) {
        received("setTimeout " + policy);
        final Client client = mClients.get(clientId);
        if (client != null) {
            client.schedule(policy, setTimeMs);
        }
    }

    @Override
    public synchronized void timeout(ParcelUuid clientId) {
        received("timeout");
        final Client client = mClients.get(clientId);
        if (client != null) {
            mHandler.removeCallbacks(client);
            mHandler.post(client);
        }
    }

    @Override
    public synchronized void onBroughtToFront(ParcelUuid clientId) {
        received("onBroughtToFront");
    }

    @Override
    public synchronized void onDestroy(ParcelUuid clientId) {
        received("onDestroy");
        final Client client = mClients.remove(clientId);
        if (client != null) {
            mHandler.removeCallbacks(client);
        }
    }

    @Override
    public synchronized void onLifecycleEvent(ParcelUuid clientId, String event) {
        received("onLifecycleEvent " + event);
    }

    @Override
    public synchronized void refreshStackStatus(ParcelUuid clientId) {
        received("refreshStackStatus");
        final Client client = mClients.get(clientId);
        if (client != null) {
            client.mRefreshed = true;
        }
    }

    /**
     * Bring a registered client back to the front, as the device does when its user returns to
     * it.
     */
    public void launch(ParcelUuid clientId) throws RemoteException {
        final Client client;
        synchronized (this) {
            client = mClients.get(clientId);
        }
        if (client != null) {
            client.mClient.launch();
        }
    }

    /**
     * @return The id of the client registered last, or null.
     */
    public synchronized ParcelUuid getLastRegistered() {
        return mLastRegistered;
    }

    /**
     * @return What the timeout information provider serves: the last registered client, if it is
     *         still registered. Its policy type is read as a TimeoutPolicyType ordinal.
     */
    public synchronized TimeoutInformation getTimeoutInformation() {
        final Client client = mLastRegistered == null ? null : mClients.get(mLastRegistered);
        if (client == null) {
            return null;
        }
        final TimeoutInformation.TimeoutPolicyType[] types =
                TimeoutInformation.TimeoutPolicyType.values();
        final int type = client.mPolicy.getType();
        return new TimeoutInformation(client.mPackageName,
                type >= 0 && type < types.length ? types[type] : types[0], 0, client.mId,
                client.mRefreshed);
    }

    /**
     * @return The calls received so far, oldest first.
     */
    public synchronized List<String> getCalls() {
        return new ArrayList<>(mCalls);
    }

    private void received(String call) {
        Log.i(TAG, call);
        mCalls.add(call);
    }

    /**
     * A registered client; run, it dismisses the client.
     */
    private final class Client implements Runnable {
        final ParcelUuid mId;
        final ITimeoutClient mClient;
        final String mPackageName;
        TimeoutPolicy mPolicy = TimeoutPolicy.DEFAULT;
        boolean mRefreshed;

        Client(ParcelUuid id, ITimeoutClient client, String packageName) {
            mId = id;
            mClient = client;
            mPackageName = packageName;
        }

        void schedule(TimeoutPolicy policy, long setTimeMs) {
            if (policy != null) {
                mPolicy = policy;
            }
            mHandler.removeCallbacks(this);
            final long dueMs = setTimeMs + TimeUnit.SECONDS.toMillis(mPolicy.getTimeoutSeconds());
            mHandler.postDelayed(this, Math.max(0L, dueMs - SystemClock.elapsedRealtime()));
        }

        @Override
        public void run() {
            Log.i(TAG, "Dismissing " + mId);
            try {
                mClient.dismiss();
            } catch (RemoteException e) {
                Log.e(TAG, "Could not dismiss " + mId, e);
            }
        }
    }
}
