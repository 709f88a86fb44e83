package com.amazon.csm.htmlruntime.csm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CsmClientTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void blockingMessagesAreSentInOrderWithTheSessionTokenAndAnswered() {
        SpeechStandIns.register(app);
        final CsmClient client = new CsmClient(app);
        final List<String> results = new ArrayList<>();

        for (String text : Arrays.asList("first", "second")) {
            final CsmDeviceToCloudMessageData data = CsmDeviceToCloudMessageFactory.createCsmDeviceToCloudMessage(
                    new DeviceToCloudMessage(Collections.singletonMap("text", text), "token-1"));
            client.sendEvent(data.metadata, data.payload, result -> results.add(text + " " + result), true);
        }
        shadowOf(Looper.getMainLooper()).idle();

        final List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SpeechServiceStandIn.TAG)) {
            events.add(item.msg);
        }
        assertEquals(Arrays.asList(
                "event Alexa.Presentation.HTML.Message {\"sessionToken\":\"token-1\",\"message\":{\"text\":\"first\"}}",
                "event Alexa.Presentation.HTML.Message {\"sessionToken\":\"token-1\",\"message\":{\"text\":\"second\"}}"),
                events);
        assertEquals(Arrays.asList("first SUCCESS", "second SUCCESS"), results);
    }

    @Test(expected = IllegalStateException.class)
    public void noEventServiceOnTheDeviceIsRefused() {
        new CsmClient(app);
    }
}
