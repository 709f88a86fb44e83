/*
 * Checks that MetricsReporter.report drops a count of zero. It registers SpeechStandIns, reports a
 * count of 0 and drains the main looper. The speech service must then have logged nothing.
 */
package com.amazon.csm.htmlruntime.metrics;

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


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetricsReporterTest {

    @Test
    public void aCountBelowOneIsNotReported() {
        final Application app = RuntimeEnvironment.getApplication();
        SpeechStandIns.register(app);
        final MetricsReporter reporter = new MetricsReporter(app);

        reporter.report("Page.Loaded", 0);
        // Drains posted work so that any report sent asynchronously is logged before the check;
        // without this an empty log would prove nothing.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ShadowLog.getLogsForTag(SpeechServiceStandIn.TAG).size());
    }
}
