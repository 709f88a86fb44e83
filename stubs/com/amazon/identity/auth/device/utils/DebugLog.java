// Stand-in of the sign-in service (MAP): its debug log.
package com.amazon.identity.auth.device.utils;

import android.util.Log;

/**
 * Writes sign-in library messages to the debug log.
 */
public final class DebugLog {

    private static final String TAG = "MAP";

    private DebugLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
