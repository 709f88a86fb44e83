/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): runs requests one after
 * another.
 */
package amazon.speech.simclient.common.queue;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Runs its requests in order, each once the one before has called onFinished. A request is
 * invoked on the thread that enqueued it or that finished the one before.
 */
public class RequestQueue {
    private static final String TAG = "SPCH-" + RequestQueue.class.getSimpleName();

    private final Queue<QueueRequest> mPending = new ArrayDeque<>();
    private QueueRequest mCurrent;
    private boolean mInvoking;
    private int mNextOpId;

    public synchronized void enqueue(final QueueRequest request) {
        request.setQueue(this);
        mPending.add(request);
        runNext();
    }

    synchronized void finished(final QueueRequest request) {
        if (request != mCurrent) {
            Log.w(TAG, "Finished a request that is not running: " + request);
            return;
        }
        mCurrent = null;
        runNext();
    }

    /**
     * Invokes requests while none is running. A request that finishes inside onInvoke is followed
     * by the loop here, not by a nested call.
     */
    private void runNext() {
        if (mInvoking) {
            return;
        }
        mInvoking = true;
        try {
            while (mCurrent == null && !mPending.isEmpty()) {
                mCurrent = mPending.remove();
                mCurrent.onInvoke(mNextOpId++);
            }
        } finally {
            mInvoking = false;
        }
    }
}
