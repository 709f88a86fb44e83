// Stand-in of the sign-in service's (MAP) token management: as nobody is signed in, no account
// gets a token; the request fails.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Hands out the tokens of signed-in accounts.
 */
public class TokenManagement {

    /** Key of the error message in the bundle given to a callback's onError. */
    public static final String KEY_ERROR_MESSAGE = "error_message";

    private final Context mContext;

    public TokenManagement(Context context) {
        mContext = context;
    }

    /**
     * Requests an account's token.
     *
     * @return the token bundle; it fails, because the account is not signed in
     */
    public Future<Bundle> getToken(final String account, final String key, final Bundle options,
            final Callback callback) {
        final String message = "No token " + key + ": account " + account + " is not signed in";
        final FutureTask<Bundle> result = new FutureTask<>(() -> {
            throw new IllegalStateException(message);
        });
        result.run();
        if (callback != null) {
            final Bundle error = new Bundle();
            error.putString(KEY_ERROR_MESSAGE, message);
            callback.onError(error);
        }
        return result;
    }
}
