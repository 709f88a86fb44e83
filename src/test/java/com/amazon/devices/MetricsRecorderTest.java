package com.amazon.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.devices.metrics.CounterMetric;
import com.amazon.devices.minerva.Dimension;
import com.amazon.devices.minerva.MinervaSchema;
import com.amazon.minerva.client.common.api.Predefined;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetricsRecorderTest {

    @Test
    public void recordedCounterIsUploadedWithItsDimensionsAndThenDropped() {
        final Application app = RuntimeEnvironment.getApplication();
        final MetricsRecorder recorder = new MetricsManager(app).createMetricsRecorder(
                new MinervaSchema("schema", "group"), Collections.singletonList(Predefined.PLATFORM));
        final int id = recorder.createMetric(new CounterMetric("Start", Collections.singletonList(
                new Dimension("RuntimeType", "HtmlRuntime", Dimension.Type.STRING))));
        recorder.addDimension(id, new Dimension("SDKVersionType", "2", Dimension.Type.DOUBLE));
        recorder.incrementCount(id);

        recorder.recordMetrics(true);

        final List<ShadowLog.LogItem> uploads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AmazonMinerva")) {
            // A finalized recorder of another test may log its client's shutdown here too.
            if (item.msg.startsWith("Uploading")) {
                uploads.add(item);
            }
        }
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).msg, uploads.get(0).msg.endsWith("unauthenticated event to us-east-1"
                + " for device type robolectric: group=group schema=schema values={Start=1.0,"
                + " RuntimeType=HtmlRuntime, SDKVersionType=2.0} predefined=[PLATFORM]"));
        assertEquals(-1, recorder.getMetricId("Start"));
    }
}
