package com.amazon.devices.minerva;

import android.app.Application;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MAPOAuthProviderTest {

    @Test(expected = Exception.class)
    public void refusesWhenNobodyIsSignedIn() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();

        new MAPOAuthProvider(app, new MAPAccountManager(app), new TokenManagement(app)).getAccessToken();
    }
}
