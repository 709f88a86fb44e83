/*
 * Bound service that, on creation, initializes MAP and builds an anonymous SubAuthenticatorStub,
 * whose binder it hands to clients in onBind. Each of the stub's three callbacks unpacks the
 * Account into its type and name strings and forwards them, with the other arguments unchanged, to
 * a SubAuthenticatorDelegate fetched lazily on the first call.
 */
package com.amazon.identity.auth.accounts;

import android.accounts.Account;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.amazon.dcp.sso.IAmazonAccountAuthenticator;
import com.amazon.dcp.sso.ISubAuthenticatorResponse;
import com.amazon.identity.auth.device.api.MAPInit;

public class MAPSubAuthenticatorService extends Service {
    private SubAuthenticatorStub authenticatorStub;

    public MAPSubAuthenticatorService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the stub exists, so MAP is initialized before any callback can reach the
        // delegate.
        MAPInit.getInstance(this).initialize();
        this.authenticatorStub = new SubAuthenticatorStub(this) {
            private SubAuthenticatorDelegate delegate;

            @Override
            public void getAuthToken(ISubAuthenticatorResponse response, Account account, String authTokenType, Bundle accountSettings, IAmazonAccountAuthenticator authenticator) {
                this.getDelegate().getAuthToken(response, account.type, account.name, authTokenType, accountSettings, authenticator);
            }

            @Override
            public void updateAuthToken(ISubAuthenticatorResponse response, Account account, String authTokenType, Bundle accountSettings, IAmazonAccountAuthenticator authenticator) {
                this.getDelegate().updateAuthToken(response, account.type, account.name, authTokenType, accountSettings, authenticator);
            }

            @Override
            public void getAccountRemovalAllowed(ISubAuthenticatorResponse response, Account account) {
                this.getDelegate().getAccountRemovalAllowed(response, account.type, account.name);
            }

            // Lazily creates the delegate on first use
            private synchronized SubAuthenticatorDelegate getDelegate() {
                // The method is synchronized so concurrent binder calls cannot both see null and
                // fetch the delegate twice.
                if (this.delegate == null) {
                    // Passes the outer service as the Context, not the stub.
                    this.delegate = SubAuthenticatorDelegate.getInstance(MAPSubAuthenticatorService.this);
                }

                return this.delegate;
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Android calls onCreate before onBind, so the stub is already set here.
        return this.authenticatorStub.getIBinder();
    }
}
