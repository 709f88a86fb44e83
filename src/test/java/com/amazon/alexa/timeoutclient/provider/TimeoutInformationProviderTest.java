/*
 * Checks that TimeoutInformationProvider reads back the row of a registered TimeoutManagerClient,
 * and returns null when no provider is present.
 */
package com.amazon.alexa.timeoutclient.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.amazon.alexa.timeoutclient.TimeoutManagerClient;
import com.amazon.csm.htmlruntime.host.TimeoutStandIns;
import com.amazon.knight.ecs.TimeoutPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeoutInformationProviderTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheRowOfTheRegisteredClient() {
        final TimeoutStandIns standIns = TimeoutStandIns.register(mApplication);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Building the client and idling registers it, which creates the row the query reads.
        new TimeoutManagerClient(activity, new TimeoutPolicy(30, 1),
                TimeoutStandIns.TIMEOUT_SERVICE_PACKAGE);
        shadowOf(Looper.getMainLooper()).idle();

        final TimeoutInformation information =
                TimeoutInformationProvider.getTimeoutInformation(mApplication);

        assertEquals(mApplication.getPackageName(), information.getPackageName());
        assertEquals(standIns.timeoutService.getLastRegistered(), information.getClientID());
        // The stored policy type comes from the type in TimeoutPolicy(30, 1).
        assertEquals(TimeoutInformation.TimeoutPolicyType.PERSISTENT,
                information.getTimeoutPolicyType());
    }

    @Test
    public void noProviderGivesNoInformation() {
        // Nothing is registered in this test, so the query finds no provider and yields null.
        assertNull(TimeoutInformationProvider.getTimeoutInformation(mApplication));
    }
}
