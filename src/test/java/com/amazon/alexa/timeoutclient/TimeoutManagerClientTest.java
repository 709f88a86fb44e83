/*
 * Drives TimeoutManagerClient against the timeout services that TimeoutStandIns registers, using a
 * real Robolectric activity. Each test builds a client, idles the main looper so the bind and its
 * first calls complete, and then checks the calls the service recorded or the activity's state.
 * Advancing the looper's clock stands in for waiting out the timeout.
 */
package com.amazon.alexa.timeoutclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.csm.htmlruntime.host.TimeoutStandIns;
import com.amazon.knight.ecs.TimeoutPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeoutManagerClientTest {

    private Application mApplication;
    private TimeoutStandIns mStandIns;
    private ActivityController<Activity> mController;

    @Before
    public void setUp() {
        mApplication = RuntimeEnvironment.getApplication();
        // The services must be registered before any client is built, so that its bind resolves.
        mStandIns = TimeoutStandIns.register(mApplication);
        // setup() runs the activity through create, start and resume, so it is in front when the
        // client attaches.
        mController = Robolectric.buildActivity(Activity.class).setup();
    }

    /**
     * Builds a client for the activity with a 30-second policy against the package TimeoutStandIns
     * registers, then idles so the service has received its calls.
     */
    private void serviceClient() {
        new TimeoutManagerClient(mController.get(), new TimeoutPolicy(30, 1), TimeoutStandIns.TIMEOUT_SERVICE_PACKAGE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceClientRegistersAndIsDismissedWhenTimedOut() {
        serviceClient();

        // Registration comes first, then setTimeout with the same policy.
        assertEquals(Arrays.asList("register TimeoutPolicy{seconds=30, type=1}",
                "setTimeout TimeoutPolicy{seconds=30, type=1}"),
                mStandIns.timeoutService.getCalls());
        // Advancing the clock by the policy's 30 seconds lets the timeout fire, which finishes the
        // activity.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(mController.get().isFinishing());
    }

    @Test
    public void serviceLaunchBringsTheActivityToTheFront() throws Exception {
        serviceClient();

        // Acts as the service launching the client it last registered, identified by the id it
        // handed out.
        mStandIns.timeoutService.launch(mStandIns.timeoutService.getLastRegistered());

        final Intent started = shadowOf(mController.get()).getNextStartedActivity();
        // Masks out the other flags, so only the reorder-to-front bit is compared.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT,
                started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        assertEquals("onBroughtToFront", last(mStandIns.timeoutService.getCalls()));
    }

    @Test
    public void lifecycleEventsReachTheService() {
        serviceClient();

        // Pausing the activity must produce a lifecycle event at the service, with no idle in
        // between.
        mController.pause();

        assertEquals("onLifecycleEvent on_pause", last(mStandIns.timeoutService.getCalls()));
    }

    @Test
    public void onDestroyClearsTheTimeoutAndUnbinds() {
        // The two-argument constructor with a null policy talks to a different service: its calls
        // land on ecService, not on timeoutService.
        final TimeoutManagerClient client = new TimeoutManagerClient(mController.get(), null);
        shadowOf(Looper.getMainLooper()).idle();

        client.onDestroy();

        assertEquals("clearTimeout", last(mStandIns.ecService.getCalls()));
        // Exactly one connection was unbound, the one this client held.
        assertEquals(1, shadowOf(mApplication).getUnboundServiceConnections().size());
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
