// Stand-in of the sign-in service (MAP): the sub-authenticator's work. As nobody is signed in, a
// token request is answered with an error; removing an account is allowed.
package com.amazon.identity.auth.accounts;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.dcp.sso.IAmazonAccountAuthenticator;
import com.amazon.dcp.sso.ISubAuthenticatorResponse;

/**
 * Answers the requests a sub-authenticator receives.
 */
public class SubAuthenticatorDelegate {

    private static final String TAG = SubAuthenticatorDelegate.class.getSimpleName();
    private static SubAuthenticatorDelegate sInstance;

    private SubAuthenticatorDelegate() {
    }

    public static synchronized SubAuthenticatorDelegate getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SubAuthenticatorDelegate();
        }
        return sInstance;
    }

    public void getAuthToken(ISubAuthenticatorResponse response, String accountType,
            String accountName, String authTokenType, Bundle accountSettings,
            IAmazonAccountAuthenticator authenticator) {
        answerTokenRequest("getAuthToken", response, accountName, authTokenType);
    }

    public void updateAuthToken(ISubAuthenticatorResponse response, String accountType,
            String accountName, String authTokenType, Bundle accountSettings,
            IAmazonAccountAuthenticator authenticator) {
        answerTokenRequest("updateAuthToken", response, accountName, authTokenType);
    }

    public void getAccountRemovalAllowed(ISubAuthenticatorResponse response, String accountType,
            String accountName) {
        Log.i(TAG, "getAccountRemovalAllowed " + accountType + "/" + accountName);
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
        response.onResult(result);
    }

    private void answerTokenRequest(String request, ISubAuthenticatorResponse response,
            String accountName, String authTokenType) {
        Log.i(TAG, request + " " + authTokenType + " for " + accountName);
        // Nobody is signed in on this device, so no account has a token.
        response.onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS,
                "Account " + accountName + " is not signed in");
    }
}
