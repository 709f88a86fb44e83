/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): the handler that
 * clients post their callbacks to.
 */
package amazon.speech.simclient.common;

import android.os.Handler;

/**
 * Posts runnables to a {@link Handler}.
 */
public class HandlerWrapper {
    private final Handler mHandler;

    public HandlerWrapper(final Handler handler) {
        mHandler = handler;
    }

    public boolean post(final Runnable runnable) {
        return mHandler.post(runnable);
    }
}
