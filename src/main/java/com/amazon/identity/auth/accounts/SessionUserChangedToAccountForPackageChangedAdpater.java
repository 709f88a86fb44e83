/*
 * Deprecated receiver that, for any broadcast, runs a background task which fetches the SSO
 * platform from the device account context and calls SessionUserChangeHandler only if the platform
 * reports itself supported; the intent is never read.
 */
package com.amazon.identity.auth.accounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.identity.auth.device.framework.DeviceAccountContext;
import com.amazon.identity.auth.device.framework.SsoPlatform;
import com.amazon.identity.auth.device.utils.AsyncExecutor;
import com.amazon.identity.auth.device.utils.DebugLog;

@Deprecated
public class SessionUserChangedToAccountForPackageChangedAdpater extends BroadcastReceiver {
    private static final String TAG = SessionUserChangedToAccountForPackageChangedAdpater.class.getName();

    public SessionUserChangedToAccountForPackageChangedAdpater() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        DebugLog.debug(TAG);
        // The work moves off onReceive, which returns at once without waiting for the task to
        // finish.
        AsyncExecutor.submitToBackgroundThread(new Runnable() {
            @Override
            public void run() {
                DebugLog.debug(TAG);
                DeviceAccountContext deviceAccountContext = DeviceAccountContext.getInstance(context);
                SsoPlatform ssoPlatform = (SsoPlatform) deviceAccountContext.getSystemService("sso_platform");
                if (!isSsoPlatformSupported(ssoPlatform)) {
                    DebugLog.debug(TAG);
                } else {
                    SessionUserChangeHandler.onSessionUserChanged(deviceAccountContext);
                }
            }
        });
    }

    /**
     * Calls isSupported directly, so a null platform from the lookup throws NullPointerException
     * inside the background task.
     */
    public static boolean isSsoPlatformSupported(SsoPlatform ssoPlatform) {
        return ssoPlatform.isSupported();
    }
}
