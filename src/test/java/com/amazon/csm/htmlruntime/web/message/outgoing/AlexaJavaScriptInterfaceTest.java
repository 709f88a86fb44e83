/*
 * Sends page messages through the injected JavaScript interface and checks the status codes and
 * what is dispatched back. Initialize gets 200 and alexa-html-ready, and message-to-skill is
 * forwarded to the speech service as an event. The memory request is answered too. A wrong token
 * gets 401, a burst beyond the rate limit gets 429, and a message that cannot be handled gets 500.
 * dispatched reads the last injected script and returns its data object.
 */
package com.amazon.csm.htmlruntime.web.message.outgoing;

import static com.amazon.csm.htmlruntime.RuntimeFixture.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.standin.SpeechServiceStandIn;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.amazon.csm.htmlruntime.RuntimeFixture;
import com.amazon.csm.htmlruntime.device.DeviceRetriever;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The page's calls through the JavaScript interface the runtime injects into its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class AlexaJavaScriptInterfaceTest {

    /** The data of the message last dispatched to the page, checking its action. */
    private static JsonObject dispatched(RuntimeFixture runtime, String action) {
        final String script = runtime.lastScript();
        // The script has the form javascript:fn({...}); taking everything from the first '(' to
        // the last ')' leaves the JSON argument, even when that JSON contains parentheses.
        final JsonObject message = JsonParser.parseString(
                script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))).getAsJsonObject();
        assertEquals(action, message.get("action").getAsString());
        return message.getAsJsonObject("data");
    }

    private static int status(JsonObject response) {
        return response.get("status").getAsInt();
    }

    @Test
    public void initializeIsAnsweredWithReadyCarryingTheScreenCapabilitiesAndStartupData() {
        final RuntimeFixture runtime = RuntimeFixture.launch();

        assertEquals(200, status(runtime.send("alexa-html-initialize", "{}")));

        final JsonObject ready = dispatched(runtime, "alexa-html-ready");
        final Point size = new Point();
        // The expected size comes from the default display, in pixels, which is what the ready
        // data must report.
        RuntimeEnvironment.getApplication().getSystemService(WindowManager.class).getDefaultDisplay().getSize(size);
        final JsonObject screen = ready.getAsJsonObject("screen");
        assertEquals(size.x, screen.get("physicalWidthInPixels").getAsInt());
        assertEquals(size.y, screen.get("physicalHeightInPixels").getAsInt());
        assertEquals(DeviceRetriever.getScreenShape().name(), screen.get("shape").getAsString());
        final JsonObject capabilities = ready.getAsJsonObject("capabilities");
        assertTrue(capabilities.has("microphone"));
        // The extensions object is keyed by extension URI, with both granted extensions present.
        assertTrue(capabilities.getAsJsonObject("extensions").has("alexaext:smartmotion:10"));
        assertTrue(capabilities.getAsJsonObject("extensions").has("alexaext:microphone:10"));
        assertEquals(1, ready.getAsJsonObject("message").get("level").getAsInt());
    }

    @Test
    public void messageToSkillReachesTheSpeechServiceAsAnEvent() {
        final RuntimeFixture runtime = RuntimeFixture.launch();
        // Clears the log so the launch's own events are gone and index 0 is this message's event.
        ShadowLog.clear();

        assertEquals(200, status(runtime.send("message-to-skill", "{\"score\":7}")));

        // The session token is matched only up to its second '#', with the rest left open; the
        // page's JSON appears unchanged as message next to the token.
        assertTrue(logged(SpeechServiceStandIn.TAG).get(0).matches(
                "event Alexa\\.Presentation\\.HTML\\.Message \\{\"sessionToken\":\"example-session#1#.*\",\"message\":\\{\"score\":7}}"));
    }

    @Test
    public void availableMemoryIsAnsweredWithMemoryAvailable() {
        final RuntimeFixture runtime = RuntimeFixture.launch();
        final ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1536 MB in bytes (1536 × 1024 × 1024); the answer divides back to 1536.
        memory.availMem = 1536L * 1024 * 1024;
        shadowOf((ActivityManager) runtime.activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        runtime.send("alexa-html-initialize", "{}");

        runtime.send("alexa-available-memory", "{}");

        assertEquals(1536, dispatched(runtime, "memory-available").get("availableMemoryInMB").getAsInt());
    }

    @Test
    public void aWrongTokenGets401() {
        final RuntimeFixture runtime = RuntimeFixture.launch();

        // The prefix makes the token differ from the session's; the body is a valid initialize, so
        // only the token can cause the 401.
        assertEquals(401, status(runtime.sendRaw("{\"action\":\"alexa-html-initialize\"}", "not-" + RuntimeFixture.token())));
    }

    @Test
    public void aBurstPastTheRateLimitGets429() {
        final RuntimeFixture runtime = RuntimeFixture.launch();

        int last = 0;
        // Stops at the first 429 or after 10 sends, so the limit must trip within 10 messages.
        for (int i = 0; i < 10 && last != 429; i++) {
            last = status(runtime.send("unknown-action", "{}"));
        }

        assertEquals(429, last);
    }

    @Test
    public void aFailingHandlerGets500() {
        final RuntimeFixture runtime = RuntimeFixture.launch();

        // A message without an action, an empty one or one that is not JSON fails in the outgoing
        // message handler.
        assertEquals(500, status(runtime.sendRaw("{\"data\":{}}", RuntimeFixture.token())));
        // An empty body.
        assertEquals(500, status(runtime.sendRaw("", RuntimeFixture.token())));
        // Truncated JSON.
        assertEquals(500, status(runtime.sendRaw("{\"action\":", RuntimeFixture.token())));
    }
}
