package com.amazon.alexa.timeoutclient.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Helper class to check if the task is in home.
 */
public final class HomeTaskValidator {
    public static final String TAG = HomeTaskValidator.class.getSimpleName();

    private HomeTaskValidator() {}

    /**
     * Check if Host app is in home,
     * @param context Application context
     * @return True if this is home.
     */
    public static boolean isThisHome(Context context) {
        // A null context counts as not home instead of throwing.
        if (context == null) return false;

        // get default home launcher
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Null when no activity handles the home intent, which also gives false.
        ComponentName home = intent.resolveActivity(context.getPackageManager());

        if (home != null) {
            String hostPackageName = context.getPackageName();
            Log.d(TAG, "hostPackageName = " + hostPackageName);
            Log.d(TAG, "homeComponent = " + home.getPackageName());
            // Only package names are compared, so the host counts as home whichever of its
            // activity classes resolves.
            return hostPackageName.equals(
                    home.getPackageName());
        }

        return false;
    }
}
