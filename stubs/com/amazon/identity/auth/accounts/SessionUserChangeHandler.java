// Stand-in of the sign-in service (MAP): acts on a change of the session user by reading again who
// is signed in, and logs it.
package com.amazon.identity.auth.accounts;

import android.util.Log;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.framework.DeviceAccountContext;

/**
 * Handles a change of the session user.
 */
public final class SessionUserChangeHandler {

    private static final String TAG = SessionUserChangeHandler.class.getSimpleName();

    private SessionUserChangeHandler() {
    }

    public static void onSessionUserChanged(DeviceAccountContext context) {
        Log.i(TAG, "Session user changed; signed-in account: "
                + new MAPAccountManager(context).getAccount());
    }
}
