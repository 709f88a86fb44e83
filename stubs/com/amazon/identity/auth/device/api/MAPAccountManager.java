// Stand-in of the sign-in service's (MAP) account manager: nobody is signed in on this device.
package com.amazon.identity.auth.device.api;

import android.content.Context;

/**
 * Tells which account is signed in.
 */
public class MAPAccountManager {

    public MAPAccountManager(Context context) {
    }

    /**
     * @return the signed-in account, or null when nobody is signed in, as on this device
     */
    public String getAccount() {
        return null;
    }
}
