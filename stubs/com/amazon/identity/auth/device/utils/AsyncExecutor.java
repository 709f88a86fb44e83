// Stand-in of the sign-in service (MAP): runs work off the calling thread.
package com.amazon.identity.auth.device.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on one background thread, in submission order.
 */
public final class AsyncExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private AsyncExecutor() {
    }

    public static void submitToBackgroundThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
