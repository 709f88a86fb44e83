package com.amazon.csm.htmlruntime.focus.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.common.SimClient;
import amazon.speech.simclient.focus.ExplicitFocusClient;
import amazon.speech.simclient.standin.SpeechServiceStandIn;

import android.app.Application;
import android.os.Looper;

import com.amazon.csm.htmlruntime.host.SpeechStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudFocusAgentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void focusIsAcquiredOnFocusInAndReleasedOnFocusOutThenTornDown() {
        SpeechStandIns.register(app);
        final SimClient simClient = new SimClient();
        final CloudFocusAgent agent = new CloudFocusAgent(app, simClient);

        agent.setup();
        agent.focusIn();
        // Idling runs the queued binding so acquireFocus reaches the service; focusOut and
        // teardown need no further idling for the release to be logged.
        shadowOf(Looper.getMainLooper()).idle();
        agent.focusOut();
        agent.teardown();

        assertEquals(Arrays.asList("acquireFocus Alexa.Presentation.HTML 51", "releaseFocus Alexa.Presentation.HTML 51"),
                serviceLogs());
        // After teardown the focus client is gone from the SimClient, and exactly one service
        // connection has been unbound.
        assertNull(simClient.get(ExplicitFocusClient.HANDLE));
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void focusInRegistersTheClientWhenSetupFoundNoService() {
        final SimClient simClient = new SimClient();
        final CloudFocusAgent agent = new CloudFocusAgent(app, simClient);
        agent.setup();
        SpeechStandIns.register(app);

        agent.focusIn();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("acquireFocus Alexa.Presentation.HTML 51"), serviceLogs());
    }

    private static List<String> serviceLogs() {
        final List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SpeechServiceStandIn.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
