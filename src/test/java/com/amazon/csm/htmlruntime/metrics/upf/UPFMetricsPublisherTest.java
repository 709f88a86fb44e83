/*
 * Checks how UPFMetricsPublisher hands entries to InternalServiceClient. Entries submitted before
 * the service connects are held and sent once it does, and with no requested permissions nothing
 * binds. Each test registers FatalsStandIns, submits entries and drains the main looper. It then
 * reads the client's log or the app's bound connections. The publisher gets the client through a
 * supplier returning this field, so the test reads what that same client logs.
 */
package com.amazon.csm.htmlruntime.metrics.upf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazon.csm.htmlruntime.host.FatalsStandIns;
import com.amazon.userperceivedfatals.api.UserPerceivedFatalsInteraction.InteractionType;
import com.amazon.userperceivedfatals.api.UserPerceivedFatalsMetricEntry.MetricType;
import com.amazon.userperceivedfatals.client.InternalServiceClient;
import com.amazon.userperceivedfatals.client.utils.LogTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UPFMetricsPublisherTest {

    /**
     * The tag the client logs under, taken from LogTag so that it matches the client's own tag.
     */
    private static final String CLIENT_TAG = LogTag.forClass(InternalServiceClient.class);

    private final Application app = RuntimeEnvironment.getApplication();
    private final InternalServiceClient client = new InternalServiceClient(app);
    private final UPFMetricsPublisher publisher = new UPFMetricsPublisher(() -> client, app);

    @Test
    public void entriesQueuedBeforeTheServerConnectsAreSubmittedOnceItDoes() {
        // Registered before any submission, so the service exists by the time the queued bind runs
        // on the looper.
        FatalsStandIns.register(app);

        publisher.createAndSubmitMetricEntry(UPFMetricsConstants.START_DIRECTIVE_SUCCESS_METRIC, "",
                MetricType.SUCCESS, InteractionType.CLOUD);
        publisher.createAndSubmitMetricEntry(UPFMetricsConstants.HANDLE_MESSAGE_DIRECTIVE_FATAL_METRIC, "",
                MetricType.FATAL, InteractionType.CLOUD);
        // Both entries were submitted before the looper ran, so neither could be sent before
        // connecting; idling connects and then sends them.
        shadowOf(Looper.getMainLooper()).idle();

        final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(CLIENT_TAG);
        // Three lines, where the second and third are the two entries in submission order:
        // SUCCESS, then FATAL.
        assertEquals(3, logs.size());
        assertTrue(logs.get(1).msg, logs.get(1).msg.startsWith("Entry processed with status 0, error 0:"
                + " Entry [Type: SUCCESS, Interaction: Interaction [Type: CLOUD, Id: ],"
                + " Component: HtmlRuntime, Description: StartDirective.Success"));
        assertTrue(logs.get(2).msg, logs.get(2).msg.contains("Type: FATAL"));
    }

    @Test
    public void nothingIsSubmittedWithoutThePermission() {
        FatalsStandIns.register(app);
        // Empties the package's requested permissions, so the publisher's permission check fails.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = new String[0];

        publisher.createAndSubmitMetricEntry(UPFMetricsConstants.START_DIRECTIVE_SUCCESS_METRIC, "",
                MetricType.SUCCESS, InteractionType.CLOUD);
        shadowOf(Looper.getMainLooper()).idle();

        // No service connection was ever bound, so the entry was never sent.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
