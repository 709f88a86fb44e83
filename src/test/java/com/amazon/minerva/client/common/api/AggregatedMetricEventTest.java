/*
 * Checks that one AggregatedMetricEvent holds aggregated longs, aggregated doubles, a plain string
 * and a predefined field together. The expected toString shows each key once, in the order it was
 * first added, with its aggregate.
 */
package com.amazon.minerva.client.common.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AggregatedMetricEventTest {

    @Test
    public void aggregatedAndPlainValuesLandOnOneAndroidEvent() {
        final AggregatedMetricEvent event = new AggregatedMetricEvent("group", "schema");

        // Two SIMPLE_AVG values under one key are expected to collapse to (10 + 20) / 2 = 15.0.
        event.addAggregatedLong("Latency", 10, AggregationType.SIMPLE_AVG);
        event.addAggregatedLong("Latency", 20, AggregationType.SIMPLE_AVG);
        // Two SIMPLE_SUM values under one key are expected to sum: 1.5 + 2 = 3.5. The int 2 is
        // widened to a double by the call.
        event.addAggregatedDouble("Bytes", 1.5, AggregationType.SIMPLE_SUM);
        event.addAggregatedDouble("Bytes", 2, AggregationType.SIMPLE_SUM);
        event.addString("RuntimeType", "HtmlRuntime");
        // Predefined fields are listed apart from the values, as shown in the expected text.
        event.addPredefined(Predefined.TIME_ZONE);

        assertEquals("group=group schema=schema values={Latency=15.0, Bytes=3.5,"
                + " RuntimeType=HtmlRuntime} predefined=[TIME_ZONE]", event.toString());
    }
}
