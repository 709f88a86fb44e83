// Stand-in of the sign-in service (MAP): the binder a sub-authenticator service hands the sign-in
// service, which calls the sub-authenticator's requests on it.
package com.amazon.identity.auth.accounts;

import android.accounts.Account;
import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.amazon.dcp.sso.IAmazonAccountAuthenticator;
import com.amazon.dcp.sso.ISubAuthenticatorResponse;

/**
 * A sub-authenticator's requests, reachable through its binder (in this process,
 * queryLocalInterface(DESCRIPTOR) gives the stub).
 */
public abstract class SubAuthenticatorStub implements IInterface {

    public static final String DESCRIPTOR = "com.amazon.dcp.sso.ISubAuthenticator";

    private final Binder mBinder = new Binder();

    public SubAuthenticatorStub(Context context) {
        mBinder.attachInterface(this, DESCRIPTOR);
    }

    public abstract void getAuthToken(ISubAuthenticatorResponse response, Account account,
            String authTokenType, Bundle accountSettings, IAmazonAccountAuthenticator authenticator);

    public abstract void updateAuthToken(ISubAuthenticatorResponse response, Account account,
            String authTokenType, Bundle accountSettings, IAmazonAccountAuthenticator authenticator);

    public abstract void getAccountRemovalAllowed(ISubAuthenticatorResponse response, Account account);

    public IBinder getIBinder() {
        return mBinder;
    }

    @Override
    public IBinder asBinder() {
        return mBinder;
    }
}
