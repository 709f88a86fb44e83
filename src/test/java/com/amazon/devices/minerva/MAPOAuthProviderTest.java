/*
 * Checks that MAPOAuthProvider.getAccessToken throws a plain Exception with a fixed message. It
 * uses real MAPAccountManager and TokenManagement objects on a new Robolectric application in
 * which no account has been set up.
 */
package com.amazon.devices.minerva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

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

    @Test
    public void refusesWhenNobodyIsSignedIn() {
        final Application app = RuntimeEnvironment.getApplication();
        final MAPOAuthProvider provider = new MAPOAuthProvider(app, new MAPAccountManager(app), new TokenManagement(app));

        final Exception refused = assertThrows(Exception.class, provider::getAccessToken);

        // assertThrows alone would also accept any subclass of Exception, so the exact class is
        // compared as well.
        assertEquals(Exception.class, refused.getClass());
        assertEquals("Cannot get Access Token from MAPAccountManager, will use Unauthenticated Metrics", refused.getMessage());
    }
}
