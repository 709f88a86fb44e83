package com.amazon.alexa.timeoutclient.servicemanagers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.amazon.alexa.timeoutclient.ITimeoutClient;
import com.amazon.alexa.timeoutclient.ITimeoutService;
import com.amazon.alexa.timeoutclient.dismissible.Dismissible;
import com.amazon.alexa.timeoutclient.utils.HandlerUtil;
import com.amazon.alexa.timeoutclient.utils.SystemClockWrapper;
import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.knight.ecs.TimeoutPolicy;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a local inactivity timer on its own handler thread. It mirrors the policy and the time it
 * was set to ITimeoutService, keyed by a random client id. The service calls back through mBinder
 * to launch, dismiss, reset or stop this client.
 */
public class TimeoutServiceConnectionManager extends ServiceConnectionManager {

    static final String SEND_DATA_TO_ALEXA_PERMISSION = "amazon.speech.permission.SEND_DATA_TO_ALEXA";
    static final String TOUCH_EVENT = "amazon.intent.action.TOUCH_EVENT";
    static final String FROM_TIMEOUT_CLIENT_EXTRA = "from_timeout_client";

    private static final String HANDLER_THREAD_NAME = "TimeoutServiceConnectionManagerTimer";
    private static final String TAG = TimeoutServiceConnectionManager.class.getSimpleName();

    private ITimeoutService mTimeoutService;

    /**
     * Turned off for good after the first SecurityException from the touch broadcast.
     */
    private boolean mHasTapToCancelPermission = true;
    /**
     * 0 means the timeout has never started, and bindToService uses that to seed it. Values come
     * from the wrapper's elapsedRealtime.
     */
    private long mTimeoutSetTimeMs = 0L;

    // Dependencies, created in construction or injected
    private Dismissible mDismissible;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private SystemClockWrapper mSystemClockWrapper;
    private ParcelUuid mClientID;
    private InactivityTimer mInactivityTimer;

    /**
     * Set by the client's stopTimeout and cleared by reset(). While set, service requests to reset
     * or stop are ignored.
     */
    private AtomicBoolean mIsPaused = new AtomicBoolean(false);
    /**
     * Set just before asking the service to time out, and cleared only by the service's
     * resetTimeout. While set, reset() does nothing.
     */
    private AtomicBoolean mIsTimingOut = new AtomicBoolean(false);

    public TimeoutServiceConnectionManager(Dismissible dismissible, TimeoutPolicy currentPolicy) {
        this(dismissible, currentPolicy, HandlerUtil.startHandlerThread(HANDLER_THREAD_NAME),
                new SystemClockWrapper());
    }

    TimeoutServiceConnectionManager(Dismissible dismissible, TimeoutPolicy currentPolicy,
            Pair<Handler, HandlerThread> handlerAndHandlerThreadPair,
            SystemClockWrapper systemClockWrapper) {
        super(currentPolicy);
        mDismissible = dismissible;
        // New for every instance, so each manager registers as a separate client.
        mClientID = new ParcelUuid(UUID.randomUUID());
        mHandler = handlerAndHandlerThreadPair.first;
        mHandlerThread = handlerAndHandlerThreadPair.second;
        mInactivityTimer = new InactivityTimer();
        mSystemClockWrapper = systemClockWrapper;
    }

    @Override
    public void setTimeout(TimeoutPolicy timeoutPolicy) {
        Log.d(TAG, "setTimeout " + timeoutPolicy);
        super.setTimeout(timeoutPolicy);
        // Restarts the local timer and reports the new policy, unless the client is timing out.
        reset();
    }

    @Override
    public void refreshStackStatus() {
        if (mTimeoutService == null) {
            return;
        }

        try {
            mTimeoutService.refreshStackStatus(mClientID);
        } catch (RemoteException e) {
            Log.e(TAG, "TimeoutService stack refresh failed", e);
        }
    }

    @Override
    public void timeout() {
        // Mark this client as timing out before notifying the service.
        mIsTimingOut.set(true);

        // The flag is set even when unbound, which blocks resets until the service calls
        // resetTimeout.
        if (mTimeoutService == null) {
            return;
        }

        try {
            mTimeoutService.timeout(mClientID);
        } catch (RemoteException e) {
            Log.e(TAG, "TimeoutService timeout failed", e);
        }
    }

    @Override
    public void clearTimeout() {
        Log.d(TAG, "clearTimeout ");
        super.clearTimeout();
        // The base restores DEFAULT first, so the timer is rescheduled with the default duration.
        reset();
    }

    @Override
    public void stopTimeout() {
        Log.d(TAG, "stopTimeout from client");

        // Remove any existing callbacks and do not reset the timeout.
        removeHandlerCallbacks();

        // Keep track of the paused state now that the client has asked us to stop refreshing the timeout
        mIsPaused.set(true);
    }

    @Override
    public void stopTimeout(TimeoutPolicy timeoutPolicy) {
        // The base stores the policy and calls stopTimeout(), which cancels the timer and pauses.
        // No timer is rescheduled; only the service is told.
        super.stopTimeout(timeoutPolicy);

        if (mTimeoutService == null) {
            return;
        }

        updateServiceTimeout();
    }

    void reset() {
        // This also blocks setTimeout and clearTimeout, which call here, although their policy is
        // still stored.
        if (mIsTimingOut.get()) {
            Log.d(TAG, "Client is timing out, not resetting");
            return;
        }

        // Any reset that gets this far resumes a paused client.
        mIsPaused.set(false);
        // Schedule the timeout callback on the client.
        if (mHandler != null) {
            // Removing first keeps at most one pending timer.
            mHandler.removeCallbacks(mInactivityTimer);
            // Seconds to milliseconds: a 30 second policy fires the timer after 30000 ms.
            mHandler.postDelayed(mInactivityTimer,
                    TimeUnit.SECONDS.toMillis(getCurrentPolicy().getTimeoutSeconds()));
        }

        // Get the new set time from the SystemClockWrapper; after onDestroy there is none
        final SystemClockWrapper systemClockWrapper = mSystemClockWrapper;
        if (systemClockWrapper == null) {
            return;
        }
        mTimeoutSetTimeMs = systemClockWrapper.elapsedRealtime();

        // Update the service with the new reset time
        updateServiceTimeout();
    }

    @Override
    public void reset(TimeoutResetReason timeoutResetReason, Context activityContext) {
        switch (timeoutResetReason) {
            case KEYCODE_INTERACTION:
            case TOUCH_INTERACTION:
                // Notify that a touch event occurred if the context was not null and we have
                // sufficient permissions to send this intent, so that speech can be cancelled.
                if (activityContext != null && mHasTapToCancelPermission) {
                    notifyTouchEvent(activityContext);
                }
                // The timer is still reset below; only the broadcast is skipped.
                if (activityContext == null) {
                    Log.wtf(TAG, "Context was null, cannot cancel TTS.");
                }
                break;
            default:
                // No other types of interactions need to be handled.
        }
        // Runs for every reason, including ones not handled above.
        reset();
    }

    void notifyTouchEvent(Context activityContext) {
        Intent intent = new Intent(TOUCH_EVENT);

        // Adding the extra so we can identify where this intent is coming from
        intent.putExtra(FROM_TIMEOUT_CLIENT_EXTRA, true);
        try {
            // Delivered only to receivers that hold this permission.
            activityContext.sendBroadcast(intent, SEND_DATA_TO_ALEXA_PERMISSION);
        } catch (SecurityException e) {
            Log.w(TAG, "This application does not have permission to cancel TTS.", e);
            // Set a flag so we don't continue trying to send an intent that will raise an exception
            // every time the timeout is reset.
            mHasTapToCancelPermission = false;
        }
    }

    /**
     * Update the service with the new timeout
     */
    void updateServiceTimeout() {
        if (mTimeoutService == null) {
            return;
        }

        try {
            mTimeoutService.setTimeout(mClientID, getCurrentPolicy(), mTimeoutSetTimeMs);
        } catch (RemoteException e) {
            Log.e(TAG, "TimeoutService setTimeout update failed", e);
        }
    }

    @Override
    public void bindToService(IBinder iBinder) {
        Log.d(TAG, "bindToService()");

        mTimeoutService = ITimeoutService.Stub.asInterface(iBinder);

        // An earlier start time is kept across rebinds, so the service learns when the timeout
        // first started.
        if (mTimeoutSetTimeMs == 0L) {
            // Timeout has not been started, set it to now.
            mTimeoutSetTimeMs = mSystemClockWrapper.elapsedRealtime();
        }

        // Register the client
        try {
            // A failed register is only logged. setTimeout below still tries to update the
            // service.
            mTimeoutService.register(mClientID, mBinder, getCurrentPolicy(), mTimeoutSetTimeMs);
        } catch (RemoteException e) {
            Log.e(TAG, "Registering to the TimeoutService failed.");
        }

        // if we have not been stopped, reload the existing policy
        if (!mIsPaused.get()) {
            // Goes through reset(), which takes a fresh set time and reschedules the timer. It is
            // skipped while timing out.
            this.setTimeout(getCurrentPolicy());
        }
    }

    @Override
    public void unbindService() {
        // The handler thread stays alive, so a later bind can restart the timer.
        removeHandlerCallbacks();
        if (mTimeoutService != null) {
            try {
                mTimeoutService.onDestroy(mClientID);
            } catch (RemoteException e) {
                Log.e(TAG, "Could not contact the TimeoutService to let it know that this "
                        + "client is being unbound.");
            }

            // Null out the local service interface
            mTimeoutService = null;
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Remove all callbacks
        if (mHandler != null) {
            // A null token removes every pending callback and message, not just the timer.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mTimeoutService != null) {
            try {
                mTimeoutService.onDestroy(mClientID);
            } catch (RemoteException e) {
                Log.e(TAG, "Could not contact the TimeoutService to let it know that this "
                        + "client is being destroyed.");
            }

            // Null out the local service interface
            mTimeoutService = null;
        }

        // Shutdown the handler thread
        if (mHandlerThread != null) {
            // Lets messages that are already due run, then stops the looper.
            mHandlerThread.quitSafely();
        }

        // Null out resources that are no longer needed
        mDismissible = null;
        // After this the manager cannot be reused: the handler, binder, id and timer are gone, so
        // reset() no longer schedules anything.
        mHandler = null;
        mBinder = null;
        mClientID = null;
        mInactivityTimer = null;
        mSystemClockWrapper = null;
    }

    /**
     * Pass on the lifecycle event to the service.
     *
     * @param event The event name that is being sent to the timeout service.
     */
    public void onLifecycleEvent(String event) {
        if (mTimeoutService == null) {
            return;
        }

        // Checked after the bound check, so an unbound call returns without logging.
        if (event == null || "".equals(event)) {
            Log.e(TAG, "Event cannot be empty");
            return;
        }

        try {
            mTimeoutService.onLifecycleEvent(mClientID, event);
        } catch (RemoteException e) {
            Log.e(TAG, "TimeoutService lifecycle callback failed", e);
        }
    }

    void removeHandlerCallbacks() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mInactivityTimer);
        }
    }

    class InactivityTimer implements Runnable {
        @Override
        public void run() {
            synchronized (TimeoutServiceConnectionManager.this) {
                Log.d(TAG, "Trying to timeout!");
                // If unbound when the timer fires, nothing happens and no timer is rescheduled;
                // only a later reset starts one. The service is read once, as an unbind may clear it.
                final ITimeoutService timeoutService = mTimeoutService;
                if (timeoutService != null) {
                    try {
                        Log.d(TAG, "Timing out!");
                        // Mark this client as timing out before notifying the service.
                        mIsTimingOut.set(true);
                        timeoutService.timeout(mClientID);
                    } catch (RemoteException e) {
                        Log.e(TAG, "Timing out from the service failed.");
                    }
                }
            }
        }
    }

    /**
     * Callbacks from the timeout service. Incoming calls arrive on binder threads, not on
     * mHandler.
     */
    private ITimeoutClient mBinder = new ITimeoutClient.Stub() {

        @Override
        public void launch() throws RemoteException {
            Log.d(TAG, "Launching activity: " + mClientID);
            // Fields are read once each, as an unbind or destroy may clear them meanwhile.
            final Dismissible dismissible = mDismissible;
            if (dismissible != null) {
                dismissible.handleResumeRequest(mClientID);
            }
            try {
                final ITimeoutService timeoutService = mTimeoutService;
                if (timeoutService != null) {
                    timeoutService.onBroughtToFront(mClientID);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "Could not notify TimeoutManager that a client was brought to the "
                        + "front.");
            }
        }

        @Override
        public void resetTimeout() throws RemoteException {
            // Timing out is cleared only when not paused, so a paused client keeps whatever state
            // it had.
            if (!mIsPaused.get()) {
                mIsTimingOut.set(false);
                reset();
            } else {
                Log.d(TAG, "TimeoutService attempted to reset timeout when client is paused");
            }
        }

        @Override
        public void stopTimeout() throws RemoteException {
            // Cancels the timer without pausing, so a later reset starts it again.
            if (!mIsPaused.get()) {
                removeHandlerCallbacks();
            } else {
                Log.d(TAG, "TimeoutService attempted to stop timeout when client is paused");
            }
        }

        @Override
        public void dismiss() throws RemoteException {
            Log.d(TAG, "Dismissing activity: " + mClientID);
            final Dismissible dismissible = mDismissible;
            if (dismissible != null) {
                dismissible.handleDismissRequest(mClientID);
            }
        }

        @Override
        public void refreshStackStatus() throws RemoteException {
            Log.d(TAG, "refreshStackStatus");
            // A service-initiated refresh is forwarded back to the service for this client id.
            TimeoutServiceConnectionManager.this.refreshStackStatus();
        }
    };

    ITimeoutClient getClientBinder() { return mBinder; }

    boolean getIsTimingOut() { return mIsTimingOut.get(); }

    boolean getIsPaused() { return mIsPaused.get(); }

    ITimeoutService getTimeoutService() { return mTimeoutService; }

    void setTimeoutService(ITimeoutService service) { mTimeoutService = service; }

    boolean getHasTapToCancelPermission() { return mHasTapToCancelPermission; }

    void setHasTapToCancelPermission(boolean hasTapToCancelPermission) {
        mHasTapToCancelPermission = hasTapToCancelPermission;
    }
}
