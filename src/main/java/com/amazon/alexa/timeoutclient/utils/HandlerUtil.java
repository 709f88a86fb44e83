/*
 * Starts a named HandlerThread and pairs it with a Handler bound to that thread's looper, so work
 * posted to the handler runs on the new thread. The thread is returned alongside the handler so
 * its owner can quit it.
 */
package com.amazon.alexa.timeoutclient.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

/**
 * Helper to run work on a thread of its own.
 */
public final class HandlerUtil {

    private HandlerUtil() {}

    /**
     * Start a handler thread.
     *
     * @param name The name of the thread.
     * @return A handler on the started thread's looper, and the thread.
     */
    public static Pair<Handler, HandlerThread> startHandlerThread(String name) {
        final HandlerThread handlerThread = new HandlerThread(name);
        // start() must come before getLooper(). The looper exists only once the thread runs, and
        // getLooper() waits until the running thread has prepared it.
        handlerThread.start();
        return new Pair<>(new Handler(handlerThread.getLooper()), handlerThread);
    }
}
