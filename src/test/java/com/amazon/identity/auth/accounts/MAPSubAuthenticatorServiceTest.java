/*
 * Creates MAPSubAuthenticatorService through Robolectric's service lifecycle and takes the
 * in-process SubAuthenticatorStub from the binder that onBind returns. It then checks that a token
 * request for an account nobody signed into reaches the response's onError with a message naming
 * that account.
 */
package com.amazon.identity.auth.accounts;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.dcp.sso.ISubAuthenticatorResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MAPSubAuthenticatorServiceTest {

    @Test
    public void boundStubHandsATokenRequestToTheDelegate() {
        final MAPSubAuthenticatorService service =
                Robolectric.buildService(MAPSubAuthenticatorService.class).create().get();
        // queryLocalInterface gives the object attached to the binder under that descriptor. The
        // cast therefore holds only when onBind returns the stub itself, living in this process.
        final SubAuthenticatorStub stub = (SubAuthenticatorStub) service.onBind(new Intent())
                .queryLocalInterface(SubAuthenticatorStub.DESCRIPTOR);
        // Whichever callback fires appends to this builder. The assertion comes right after
        // getAuthToken, so the test relies on the response being called before that call returns.
        final StringBuilder answer = new StringBuilder();

        stub.getAuthToken(new ISubAuthenticatorResponse() {
            @Override
            public void onResult(Bundle result) {
                answer.append("result");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                answer.append(errorMessage);
            }
        }, new Account("someone", "com.amazon.account"), "access_token", new Bundle(), null);

        // "result" would appear if onResult had been called, so this also shows that only onError
        // ran.
        assertEquals("Account someone is not signed in", answer.toString());
    }
}
