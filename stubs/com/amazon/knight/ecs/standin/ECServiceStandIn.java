// Stand-in of the device's ECS timeout service (IECService): keeps the policy it was given and
// logs and records each call it receives.
package com.amazon.knight.ecs.standin;

import android.util.Log;

import com.amazon.knight.ecs.IECService;
import com.amazon.knight.ecs.TimeoutPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the device's current timeout policy; null when none is set.
 */
public class ECServiceStandIn extends IECService.Stub {

    private static final String TAG = ECServiceStandIn.class.getSimpleName();

    private final List<String> mCalls = new ArrayList<>();
    private TimeoutPolicy mPolicy;

    @Override
    public synchronized void setTimeout(TimeoutPolicy timeoutPolicy) {
        mPolicy = timeoutPolicy;
        received("setTimeout " + timeoutPolicy);
    }

    @Override
    public synchronized void timeout() {
        received("timeout");
    }

    @Override
    public synchronized void clearTimeout() {
        mPolicy = null;
        received("clearTimeout");
    }

    public synchronized TimeoutPolicy getPolicy() {
        return mPolicy;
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
}
