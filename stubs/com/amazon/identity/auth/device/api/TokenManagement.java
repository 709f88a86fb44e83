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

    public TokenManagement(Context context) {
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
        return result;
    }
}
