package com.amazon.csm.htmlruntime.csm.listen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.standin.SpeechServiceStandIn;

import com.amazon.csm.htmlruntime.RuntimeFixture;
import com.amazon.csm.htmlruntime.web.message.outgoing.RequestMicrophoneOpenHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The page's microphone request, through the handlers WebModule builds, with the speech service's
 * stand-in as the listen service.
 */
@RunWith(RobolectricTestRunner.class)
public class MicrophoneRequestHandlerTest {

    private static RuntimeFixture launch(String directiveJson) {
        final RuntimeFixture app = RuntimeFixture.launch(directiveJson);
        // The page is initialized before it asks for the microphone; both messages carry an empty
        // JSON payload.
        app.send("alexa-html-initialize", "{}");
        app.send(RequestMicrophoneOpenHandler.ACTION, "{}");
        return app;
    }

    /** The page's mic-requested-event of the status and reason, as the app dispatched it last. */
    private static boolean micEvent(RuntimeFixture app, String status, String reason) {
        final String script = app.lastScript();
        // Looks only at the most recent script, so earlier events are not checked; the prefix and
        // suffix fix the action, status and reason but not the id.
        return script.startsWith("javascript:window.__dispatchMessage({\"action\":\"mic-requested-event\"")
                && script.endsWith("\"status\":\"" + status + "\",\"reason\":\"" + reason + "\"}});");
    }

    @Test
    public void theMicrophoneOpensThroughListenAndStartedThenFinishedReachThePage() {
        // examples/start.json grants the microphone.
        final RuntimeFixture app = launch(RuntimeFixture.example("start"));

        assertTrue(listened());
        assertTrue(app.lastScript(), micEvent(app, "opened", "API"));
        // Advancing the main looper by ten seconds covers the 10000 listen timeout, after which
        // the last event must be closed.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(app.lastScript(), micEvent(app, "closed", "API"));
    }

    @Test
    public void withoutTheMicrophoneExtensionTheRequestIsDenied() {
        final RuntimeFixture app = launch(RuntimeFixture.startWith("grantedExtensions", "[]"));

        // With an empty grantedExtensions list the request is refused and no listen call reaches
        // the service.
        assertTrue(app.lastScript(), micEvent(app, "error", "permission-denied"));
        assertFalse(listened());
    }

    private static boolean listened() {
        for (String call : RuntimeFixture.logged(SpeechServiceStandIn.TAG)) {
            // A logged listen call is the verb, an identifier beginning with AlexaHtmlRuntime_,
            // and the 10000 timeout.
            if (call.matches("listen AlexaHtmlRuntime_\\S+ 10000")) {
                return true;
            }
        }
        return false;
    }
}
