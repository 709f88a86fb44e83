/*
 * Checks the timeout the activity asks for. While resumed it is the Start's configured value, it
 * falls back to 60 seconds when the Start has no configuration, and each touch resets it. The
 * first test reads the policy the ECS service recorded. The second swaps in an OzTimeoutManager
 * bound to the timeout service package and counts the calls that service receives.
 */
package com.amazon.csm.htmlruntime.timeout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amazon.csm.htmlruntime.HtmlRuntimeSingleton;
import com.amazon.csm.htmlruntime.RuntimeFixture;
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
        // examples/start.json configures 30 seconds.
        final RuntimeFixture app = RuntimeFixture.launch();
        assertEquals(30, app.device.timeout.ecService.getPolicy().getTimeoutSeconds());

        // Delivers the Start again with configuration set to null, which falls back to 60 seconds.
        app.deliver(RuntimeFixture.startWith("configuration", null));

        assertEquals(60, app.device.timeout.ecService.getPolicy().getTimeoutSeconds());
    }

    @Test
    public void aTouchResetsTheTimeoutAndBroadcastsTheTouch() {
        final RuntimeFixture app = RuntimeFixture.launch();
        // Under Robolectric the device family has no timeout service package, and on the ECS path
        // a touch resets nothing: the session is given the client such a family's device builds.
        HtmlRuntimeSingleton.getInstance().getApplicationComponent().getSessionManager().setTimeoutManagerClient(
                new OzTimeoutManager(app.activity, TimeoutStandIns.TIMEOUT_SERVICE_PACKAGE));
        // Drains the looper so the swapped client binds and sends its own calls before the
        // baseline is taken; otherwise those calls would be counted as the touch's.
        RuntimeFixture.idle();
        // A baseline count, so the assert below isolates the single call the touch makes.
        final int before = app.device.timeout.timeoutService.getCalls().size();

        app.activity.onUserInteraction();

        final List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, because launch may have sent earlier ones.
        assertEquals("amazon.intent.action.TOUCH_EVENT", broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(before + 1, app.device.timeout.timeoutService.getCalls().size());
    }
}
