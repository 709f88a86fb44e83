/*
 * Checks, under Robolectric, that a counter metric created on a MetricsRecorder and incremented
 * can no longer be found by its name after recordMetrics(true).
 */
package com.amazon.devices;

import static org.junit.Assert.assertEquals;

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

import java.util.Collections;

/**
 * Robolectric uses the plain Android Application here, so the app's own Application subclass and
 * its startup code never run in this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetricsRecorderTest {

    @Test
    public void recordedCounterIsDroppedWhenRecordingResets() {
        final Application app = RuntimeEnvironment.getApplication();
        // The recorder is built with one schema and only the PLATFORM predefined field, which is
        // all this test needs.
        final MetricsRecorder recorder = new MetricsManager(app).createMetricsRecorder(
                new MinervaSchema("schema", "group"), Collections.singletonList(Predefined.PLATFORM));
        final int id = recorder.createMetric(new CounterMetric("Start", Collections.singletonList(
                new Dimension("RuntimeType", "HtmlRuntime", Dimension.Type.STRING))));
        recorder.incrementCount(id);

        // Passing true is the case under test: the test expects it to reset the recorder, so the
        // metric registered above is forgotten.
        recorder.recordMetrics(true);

        // The test expects -1 for a metric name the recorder no longer knows.
        assertEquals(-1, recorder.getMetricId("Start"));
    }
}
