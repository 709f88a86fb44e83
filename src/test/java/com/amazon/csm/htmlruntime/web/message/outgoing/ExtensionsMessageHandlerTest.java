/*
 * Checks page-to-extension messages through the activity's ExtensionsMessageHandler. setUp
 * launches with a Start granting SMART_MOTION, ENTITY_SENSING and a URI the host never answers,
 * with no auto-initialized extensions, and then initializes the page. Tests send messages, then
 * compare the extension host's log of connects, disconnects and messages, and the last script
 * dispatched. tearDown closes the handler and drains the looper, since its connections outlive the
 * activity.
 */
package com.amazon.csm.htmlruntime.web.message.outgoing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.amazon.alexa.android.extension.discovery.ExtensionMultiplexClient;
import com.amazon.csm.htmlruntime.RuntimeFixture;
import com.amazon.csm.htmlruntime.device.KnownExtension;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The page's messages to extensions, through the activity's ExtensionsMessageHandler as the app
 * joins it, with the stand-in extension host answering.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionsMessageHandlerTest {
    /**
     * Granted in setUp but never answered by the host, so connecting to it fails.
     */
    private static final String NOT_INSTALLED = "alexaext:notinstalled:10";

    private RuntimeFixture app;

    @Before
    public void setUp() {
        // autoInitializedExtensions is set to null, and the empty host log checked by the refusal
        // test shows no extension is connected at launch.
        app = RuntimeFixture.launch(RuntimeFixture.startWith("grantedExtensions", "[{\"uri\":\""
                + KnownExtension.SMART_MOTION + "\"},{\"uri\":\"" + KnownExtension.ENTITY_SENSING + "\"},{\"uri\":\""
                + NOT_INSTALLED + "\"}]", "autoInitializedExtensions", null));
        app.send("alexa-html-initialize", "{}");
    }

    @After
    public void tearDown() {
        // The handler's connections are kept process-wide.
        handler().close();
        RuntimeFixture.idle();
    }

    private ExtensionsMessageHandler handler() {
        return app.activity.getActivityComponent().getExtensionsMessageHandler();
    }

    private void message(String target, String callback, String payload) {
        // Builds the message JSON by concatenation, so target, callback and payload must not
        // contain quotes or backslashes.
        app.send(ExtensionsMessageHandler.ACTION, "{\"target\":\"" + target + "\",\"runtime\":{\"callback\":\""
                + callback + "\"},\"payload\":\"" + payload + "\"}");
    }

    /** What the extension host received, in order. */
    private static List<String> hostLog() {
        final List<String> received = new ArrayList<>();
        for (String message : RuntimeFixture.logged("ExtensionHostStandIn")) {
            // Drops the ' config ...' tail from each line so comparisons ignore the configuration
            // sent on connect.
            received.add(message.replaceAll(" config .*", ""));
        }
        return received;
    }

    @Test
    public void messageToGrantedExtensionConnectsOnceAfterClosingAStaleConnectionAndRepliesReachTheNamedCallback() {
        final String uri = KnownExtension.SMART_MOTION;
        // Reads the private extensionClient field to open a connection the handler did not make
        // itself.
        final ExtensionMultiplexClient client = ReflectionHelpers.getField(handler(), "extensionClient");
        client.connect(uri, "[]", new ExtensionCallbackDelegate());
        RuntimeFixture.idle();

        message(uri, "onMotion", "first");
        message(uri, "onMotion", "second");

        // The handler first disconnects the existing connection, then connects once and sends both
        // messages over that connection; the second message does not reconnect.
        assertEquals(Arrays.asList("connect " + uri, "disconnect " + uri + ": Ensuring no duplicate connections",
                "connect " + uri, "message to " + uri + ": first", "message to " + uri + ": second"), hostLog());
        // The reply is JSON inside a JSON string, hence the double escaping; the callback name
        // comes from the message's runtime.callback.
        assertEquals("javascript:onMotion({\"action\":\"message-to-html\",\"data\":\"{\\\"extension\\\":\\\"" + uri
                + "\\\",\\\"received\\\":\\\"second\\\"}\"});", app.lastScript());
    }

    @Test
    public void messageToAnExtensionNotGrantedIsRefused() {
        final String ready = app.lastScript();

        message(KnownExtension.MICROPHONE, "onMic", "open");

        // A URI outside the grant reaches neither the host nor the page, and the last script is
        // still the ready message.
        assertTrue(hostLog().isEmpty());
        assertEquals(ready, app.lastScript());
    }

    @Test
    public void failedConnectionIsLoggedNothingReachesThePageAndTheNextMessageConnectsAgain() {
        final String ready = app.lastScript();

        message(NOT_INSTALLED, "onReply", "hello");

        boolean logged = false;
        // Scans the runtime's log for an error-level line from the connection-failure path,
        // matching its tag and wording exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CSM_HtmlRuntime")) {
            logged |= item.type == Log.ERROR
                    && item.msg.contains("#connectAndSendMessageTo#afterOnConnectionFailureRun connection failure");
        }
        assertTrue(logged);
        assertEquals(ready, app.lastScript());

        // The failed connection is not reused: this send disconnects and connects again.
        message(NOT_INSTALLED, "onReply", "again");
        assertEquals(Arrays.asList("connect " + NOT_INSTALLED,
                "disconnect " + NOT_INSTALLED + ": Ensuring no duplicate connections", "connect " + NOT_INSTALLED), hostLog());
    }

    @Test
    public void stopClosesAllConnections() {
        message(KnownExtension.SMART_MOTION, "onMotion", "a");
        message(KnownExtension.ENTITY_SENSING, "onSensing", "b");

        // Pausing and then stopping the activity is expected to close every open connection with
        // the cleanup reason.
        app.controller.pause().stop();
        RuntimeFixture.idle();

        final List<String> received = hostLog();
        assertTrue(received.contains("disconnect " + KnownExtension.SMART_MOTION + ": Runtime requested cleanup"));
        assertTrue(received.contains("disconnect " + KnownExtension.ENTITY_SENSING + ": Runtime requested cleanup"));
    }
}
