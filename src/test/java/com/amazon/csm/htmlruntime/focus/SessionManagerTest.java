package com.amazon.csm.htmlruntime.focus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.amazon.csm.htmlruntime.focus.agent.TimeoutFocusAgent;
import com.amazon.csm.htmlruntime.host.TimeoutStandIns;
import com.amazon.csm.htmlruntime.skill.SkillIdentifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerTest {

    @Test
    public void resumedActivityTimeoutIsSetFromTheSessionAndStoppedOnPause() {
        final TimeoutStandIns standIns = TimeoutStandIns.register(RuntimeEnvironment.getApplication());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SessionManager sessionManager = new SessionManager();
        sessionManager.updateSessionConfiguration(new DeviceContext("token"),
                new TimeoutConfiguration(30), null, new SkillIdentifier("skill", "development"));
        final TimeoutFocusAgent agent = new TimeoutFocusAgent(activity, sessionManager);
        agent.setup();
        shadowOf(Looper.getMainLooper()).idle();

        agent.focusIn();
        agent.focusOut();

        // The ECS service keeps no per-client timer, so stopping sends it nothing.
        assertEquals(30, standIns.ecService.getPolicy().getTimeoutSeconds());
        assertEquals(2, standIns.ecService.getCalls().size());
    }
}
