/*
 * Relays timeout policy calls to a bound IECService binder, while the base class holds the current
 * policy so it survives periods with no connection. Calls made while unbound only update that
 * stored policy, or do nothing, and bindToService then pushes the stored policy to the newly
 * connected service. Remote failures are logged and not rethrown.
 */
package com.amazon.alexa.timeoutclient.servicemanagers;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.knight.ecs.IECService;
import com.amazon.knight.ecs.TimeoutPolicy;

public class ECServiceConnectionManager extends ServiceConnectionManager {

    private static final String TAG = ECServiceConnectionManager.class.getSimpleName();

    private IECService mECService;

    public ECServiceConnectionManager(TimeoutPolicy currentPolicy) {
        super(currentPolicy);
    }

    @Override
    public void setTimeout(TimeoutPolicy timeoutPolicy) {
        Log.d(TAG, "setTimeout " + timeoutPolicy);
        // Stored before the null check so that a later bind sends this policy.
        super.setTimeout(timeoutPolicy);

        if (mECService == null) {
            return;
        }

        try {
            mECService.setTimeout(timeoutPolicy);
        } catch (RemoteException e) {
            Log.e(TAG, "setTimeout failed", e);
        }
    }

    @Override
    public void refreshStackStatus() {
        // Do Nothing
    }

    @Override
    public void timeout() {
        Log.d(TAG, "timeout()");

        if (mECService == null) {
            return;
        }

        try {
            mECService.timeout();
        } catch (RemoteException e) {
            Log.e(TAG, "timeout failed", e);
        }
    }

    @Override
    public void clearTimeout() {
        Log.d(TAG, "clearTimeout()");
        // The base class resets the stored policy to DEFAULT, so a later bind or GENERAL reset
        // sends the default.
        super.clearTimeout();

        if (mECService == null) {
            return;
        }

        try {
            mECService.clearTimeout();
        } catch (RemoteException e) {
            Log.e(TAG, "clearTimeout failed", e);
        }
    }

    @Override
    public void stopTimeout() {
        // Do Nothing
    }

    @Override
    public void stopTimeout(TimeoutPolicy currentPolicy) {
        super.stopTimeout(currentPolicy);

        // The base call stores the policy and runs the no-op stopTimeout(); this line then sends
        // it to the service.
        setTimeout(currentPolicy);
    }

    @Override
    public void reset(TimeoutResetReason timeoutResetReason, Context context) {
        // Any other reason leaves the service untouched.
        if (timeoutResetReason.equals(TimeoutResetReason.GENERAL)) {
            setTimeout(getCurrentPolicy());
        }
    }

    @Override
    public void bindToService(IBinder iBinder) {
        Log.d(TAG, "onServiceConnected()");

        mECService = IECService.Stub.asInterface(iBinder);

        // Sends whatever policy was stored while unbound.
        setTimeout(getCurrentPolicy());
    }

    @Override
    public void unbindService() {
        // Later calls only update the stored policy until the next bind.
        mECService = null;
    }

    @Override
    public void onDestroy() {
        mECService = null;
    }

    IECService getECSService() {
        return mECService;
    }

    void setECSService(IECService mECService) {
        this.mECService = mECService;
    }
}
