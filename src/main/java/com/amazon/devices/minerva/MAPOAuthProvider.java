package com.amazon.devices.minerva;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.minerva.client.common.transport.OAuthProvider;

import java.util.concurrent.Future;

import lombok.NonNull;

/**
 * Default implementation of {@link OAuthProvider}.
 * Used to get access token from MAP.
 */
public class MAPOAuthProvider implements OAuthProvider {

    private static final String TAG = MAPOAuthProvider.class.getSimpleName();

    private final Context mContext;
    private final MAPAccountManager mAccountManager;
    private final TokenManagement mTokenManagement;

    /**
     * Creates a MAPOAuthProvider which returns an Amazon assigned access token.
     *
     * @param context the application context.
     * @param accountManager the {@link MAPAccountManager} instance.
     * @param tokenManagement the {@link TokenManagement} instance.
     */
    public MAPOAuthProvider(@NonNull final Context context, @NonNull final MAPAccountManager accountManager,
            @NonNull final TokenManagement tokenManagement) {
        mContext = context;
        mAccountManager = accountManager;
        mTokenManagement = tokenManagement;
    }

    /**
     * Throws when no account is signed in so the caller can fall back to unauthenticated metrics.
     */
    @Override
    public String getAccessToken() throws Exception {
        final String account = mAccountManager.getAccount();
        // Allow Anonymous usage by throwing exception. Caller catches and configures Metrics
        // for Unauthenticated Metrics.
        if (TextUtils.isEmpty(account)) {
            Log.e(TAG, "Cannot get Access Token from MAPAccountManager, will use Unauthenticated Metrics");
            throw new Exception("Cannot get Access Token from MAPAccountManager, will use Unauthenticated Metrics");
        }
        // The token key depends on this app's package name.
        final String accessTokenKey = TokenKeys.getAccessTokenKeyForPackage(mContext.getPackageName());
        final Future<Bundle> tokenFuture = mTokenManagement.getToken(account, accessTokenKey, null, null);
        // Blocks the calling thread until the token arrives; a failed request surfaces here as an
        // ExecutionException.
        final Bundle tokenBundle = tokenFuture.get();

        // Log that this requested succeeded
        Log.i(TAG, "Got Access Token for Authenticated Metrics");
        // Bundle.getString returns null if the result has no entry under this key.
        return tokenBundle.getString("value_key");
    }
}
