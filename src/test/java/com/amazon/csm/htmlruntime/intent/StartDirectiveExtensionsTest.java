package com.amazon.csm.htmlruntime.intent;

import static org.junit.Assert.assertEquals;

import com.amazon.csm.htmlruntime.RuntimeFixture;
import com.amazon.csm.htmlruntime.device.KnownExtension;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Start directive's extensions, as StartDirectiveHandler hands them to the activity's
 * ExtensionsMessageHandler, with the stand-in extension host receiving.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDirectiveExtensionsTest {
    private static final String MOTION = KnownExtension.SMART_MOTION;
    private static final String SENSING = KnownExtension.ENTITY_SENSING;

    /**
     * Set by each test so tearDown can reach the launched activity's handler.
     */
    private RuntimeFixture app;

    @After
    public void tearDown() {
        // The handler's connections are kept process-wide.
        app.activity.getActivityComponent().getExtensionsMessageHandler().close();
        // Runs the disconnects that the close queued before the next test begins.
        RuntimeFixture.idle();
    }

    private static String startGranting(String... autoInitialized) {
        final StringBuilder extensions = new StringBuilder();
        for (String uri : autoInitialized) {
            // Comma-joins one entry per uri, each with settings rate 2; MOTION and SENSING give
            // two objects, and no arguments give an empty array.
            extensions.append(extensions.length() == 0 ? "" : ",")
                    .append("{\"uri\":\"").append(uri).append("\",\"settings\":{\"rate\":2}}");
        }
        // Both extensions are always granted; only the arguments decide which ones are
        // auto-initialized.
        return RuntimeFixture.startWith("grantedExtensions", "[{\"uri\":\"" + MOTION + "\"},{\"uri\":\"" + SENSING
                + "\"}]", "autoInitializedExtensions", "[" + extensions + "]");
    }

    /** What the extension host received, in order, without the connect configuration. */
    private static List<String> hostLog() {
        final List<String> received = new ArrayList<>();
        for (String message : RuntimeFixture.logged("ExtensionHostStandIn")) {
            // Drops everything from " config " onward, so a connect line keeps only its verb and
            // uri.
            received.add(message.replaceAll(" config .*", ""));
        }
        return received;
    }

    private static String register(String uri) {
        // The Register message echoes the uri as the extension, along with the settings the
        // directive gave.
        return "message to " + uri + ": {\"version\":\"1.0\",\"method\":\"Register\",\"extension\":\"" + uri
                + "\",\"settings\":{\"rate\":2}}";
    }

    @Test
    public void eachAutoInitializedExtensionIsSentARegisterMessageAtStart() {
        app = RuntimeFixture.launch(startGranting(MOTION, SENSING));

        // Every connect comes before any Register, and both follow the order the directive listed.
        assertEquals(Arrays.asList("connect " + MOTION, "connect " + SENSING, register(MOTION), register(SENSING)),
                hostLog());
    }

    @Test
    public void anAutoInitializedExtensionWithoutSettingsOrANullEntryIsSentNothing() {
        app = RuntimeFixture.launch(RuntimeFixture.startWith("grantedExtensions", "[{\"uri\":\"" + MOTION + "\"},{\"uri\":\""
                + SENSING + "\"}]", "autoInitializedExtensions", "[{\"uri\":\"" + MOTION + "\"},null,{\"uri\":\"" + SENSING
                + "\",\"settings\":{\"rate\":2}}]"));

        // The entry without settings is never connected or registered, and the null entry is
        // skipped.
        assertEquals(Arrays.asList("connect " + SENSING, register(SENSING)), hostLog());
    }

    @Test
    public void connectionsAreClosedBeforeEachNewStart() {
        app = RuntimeFixture.launch(startGranting(MOTION));

        // A second Start for the same extension, delivered to the running activity.
        app.deliver(startGranting(MOTION));

        // The earlier connection is disconnected with the cleanup reason before the extension is
        // connected and registered again.
        assertEquals(Arrays.asList("connect " + MOTION, register(MOTION),
                "disconnect " + MOTION + ": Runtime requested cleanup", "connect " + MOTION, register(MOTION)),
                hostLog());
    }
}
