/*
 * Checks that a voice-interaction intent given to TimeoutResetIntentHandler sends one more timeout
 * call. The test registers TimeoutStandIns on the application and builds an activity. It then has
 * SessionManager bind its timeout client to that activity and drains the main looper so the
 * binding finishes. Finally it counts the calls recorded by standIns.ecService.
 */
package com.amazon.csm.htmlruntime.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.host.TimeoutStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeoutResetIntentHandlerTest {

    @Test
    public void voiceInteractionResetsTheTimeout() {
        final TimeoutStandIns standIns = TimeoutStandIns.register(RuntimeEnvironment.getApplication());
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SessionManager sessionManager = new SessionManager();
        // Called only for its effect: it makes the session manager create and bind the timeout
        // client for this activity, which the handler below uses.
        sessionManager.getTimeoutManagerClient(activity);
        // Runs the queued connection work, so the binding and the setTimeout it sends happen
        // before the handler runs and are part of the count of 2.
        shadowOf(Looper.getMainLooper()).idle();
        final TimeoutResetIntentHandler handler =
                new TimeoutResetIntentHandler(activity, sessionManager);
        final Intent intent = new Intent(TimeoutResetIntentHandler.VOICE_INTERACTION);

        // The handler must accept the VOICE_INTERACTION action, or calling handle would prove
        // nothing.
        assertTrue(handler.canHandle(intent));
        handler.handle(intent);

        // The first setTimeout is sent on binding, the second by the reset.
        assertEquals(2, standIns.ecService.getCalls().size());
    }
}
