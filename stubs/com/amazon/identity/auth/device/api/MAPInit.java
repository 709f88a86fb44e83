// Stand-in of the sign-in service (MAP): its one-time initialisation in the app's process.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.util.Log;

/**
 * Initialises the sign-in library once per process.
 */
public final class MAPInit {

    private static final String TAG = MAPInit.class.getSimpleName();
    private static MAPInit sInstance;

    private final Context mContext;
    private boolean mInitialized;

    private MAPInit(Context context) {
        mContext = context;
    }

    public static synchronized MAPInit getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MAPInit(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized void initialize() {
        if (!mInitialized) {
            mInitialized = true;
            Log.i(TAG, "Initialized for " + mContext.getPackageName());
        }
    }
}
