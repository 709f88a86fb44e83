package com.amazon.csm.htmlruntime.timeout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amazon.csm.htmlruntime.HtmlRuntimeSingleton;
import com.amazon.csm.htmlruntime.LaunchedRuntime;
import com.amazon.csm.htmlruntime.host.TimeoutStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The activity's timeout, through the OzTimeoutManager the session holds, with the stand-ins of the
 * ECS and timeout services.
 */
@RunWith(RobolectricTestRunner.class)
public class OzTimeoutManagerTest {

    @Test
    public void timeoutIsTheStartsConfigurationWhileResumedAnd60WhenAbsent() {
        final LaunchedRuntime app = new LaunchedRuntime(LaunchedRuntime.start("\"configuration\":{\"timeoutInSeconds\":30}"));
        assertEquals(30, app.device.timeout.ecService.getPolicy().getTimeoutSeconds());

        app.deliver(LaunchedRuntime.start(""));

        assertEquals(60, app.device.timeout.ecService.getPolicy().getTimeoutSeconds());
    }

    @Test
    public void aTouchResetsTheTimeoutAndBroadcastsTheTouch() {
        final LaunchedRuntime app = new LaunchedRuntime(LaunchedRuntime.start(""));
        // Under Robolectric the device family has no timeout service package, and on the ECS path
        // a touch resets nothing: the session is given the client such a family's device builds.
        HtmlRuntimeSingleton.getInstance().getApplicationComponent().getSessionManager().setTimeoutManagerClient(
                new OzTimeoutManager(app.controller.get(), TimeoutStandIns.TIMEOUT_SERVICE_PACKAGE));
        LaunchedRuntime.idle();
        final int before = app.device.timeout.timeoutService.getCalls().size();

        app.controller.get().onUserInteraction();

        final List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("amazon.intent.action.TOUCH_EVENT", broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(before + 1, app.device.timeout.timeoutService.getCalls().size());
    }
}
