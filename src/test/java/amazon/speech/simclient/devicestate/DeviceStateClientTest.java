/*
 * Exercises DeviceStateClient against the speech services that SpeechStandIns registers on the
 * Robolectric application. Service calls and callbacks run only when the main looper is idled, so
 * each test idles it before asserting. Callbacks record their outcome as strings in results, which
 * keeps the order of the calls checkable.
 */
package amazon.speech.simclient.devicestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.standin.SpeechServiceStandIn;

import android.app.Application;
import android.os.Looper;

import com.amazon.csm.htmlruntime.host.SpeechStandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceStateClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private DeviceStateClient client;

    @Before
    public void bindDeviceStateService() {
        // Registration must come before the availability check and before the client is built,
        // both of which depend on the service being resolvable.
        SpeechStandIns.register(app);
        assertTrue(DeviceStateClient.isDeviceStateServiceAvailable(app));
        client = new DeviceStateClient(app);
    }

    @Test
    public void tapToStopIsEnabledAgain() {
        client.disableTapToStop();
        client.enableTapToStop();
        // Runs the posted service calls. Before this, the service has logged neither of them.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the last log line of the service is read, so it has to reflect the state after both
        // calls, showing the enable undid the disable.
        assertTrue(lastServiceLog().endsWith("disabled by 0"));
    }

    @Test
    public void idleTimeIsTheTimeSinceTheLastInteraction() {
        // Moves the main looper's clock forward 5000 ms with no interaction, so the idle time
        // reported below is exactly 5000.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);

        client.retrieveDeviceIdleTime((result, idleTime) -> results.add(result + " " + idleTime));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("SUCCESS 5000"), results);
    }

    @Test
    public void allowListIsSubmittedAndRemovedOnce() {
        client.submitCloudTrafficAllowList("html", Arrays.asList(
                new AlexaEntity("Alexa.Presentation.HTML", "Message", EntityType.EVENT)),
                (result, allSucceeded) -> results.add("submit " + result + " " + allSucceeded));
        // The second remove of the same name finds nothing to remove. It still reports SUCCESS,
        // but with false.
        client.removeCloudTrafficAllowList("html", (result, removed) -> results.add("remove " + result + " " + removed));
        client.removeCloudTrafficAllowList("html", (result, removed) -> results.add("remove " + result + " " + removed));
        shadowOf(Looper.getMainLooper()).idle();

        // The callbacks arrive in call order: the submit first, then the two removes.
        assertEquals(Arrays.asList("submit SUCCESS true", "remove SUCCESS true", "remove SUCCESS false"), results);
    }

    /**
     * Reads the newest line the service logged under its tag. It fails with an index error if
     * nothing was logged.
     */
    private static String lastServiceLog() {
        final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(SpeechServiceStandIn.TAG);
        return logs.get(logs.size() - 1).msg;
    }
}
