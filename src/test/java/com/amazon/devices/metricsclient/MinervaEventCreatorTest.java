/*
 * Checks MinervaEventCreator.produceEvent. The first test expects the event's toString to show
 * group and schema, then the counter under the metric's name, then each dimension in its declared
 * order, with an override map replacing a value, and then the predefined list. The second test
 * expects a LONG dimension with a non-numeric value to make produceEvent throw
 * NumberFormatException.
 */
package com.amazon.devices.metricsclient;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amazon.devices.metrics.CounterMetric;
import com.amazon.devices.minerva.Dimension;
import com.amazon.devices.minerva.MinervaSchema;
import com.amazon.minerva.client.common.api.Predefined;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MinervaEventCreatorTest {

    @Test
    public void eventHoldsValuePredefinedAndCustomDimensionsWithOverridesFirst() {
        final CounterMetric metric = new CounterMetric("FirstPaint", Arrays.asList(
                new Dimension("SkillId", "skill-1", Dimension.Type.STRING),
                new Dimension("SkillStage", "development", Dimension.Type.STRING),
                new Dimension("Attempts", "3", Dimension.Type.LONG)));
        // The counter is set to 2 and appears as 2.0 in the expected text.
        metric.setCounter(2);

        final String event = new MinervaEventCreator(new MinervaSchema("schema", "group"),
                Arrays.asList(Predefined.BUILD_TYPE, Predefined.MARKETPLACE_ID))
                .produceEvent(metric, Collections.singletonMap("SkillStage", "live")).toString();

        // Attempts is given as the string "3" with type LONG and appears as 3. The predefined
        // fields keep the order in which they were passed.
        assertEquals("group=group schema=schema values={FirstPaint=2.0, SkillId=skill-1,"
                + " SkillStage=live, Attempts=3} predefined=[BUILD_TYPE, MARKETPLACE_ID]", event);
    }

    /**
     * The test expects the value "three", declared as LONG, to fail number parsing inside
     * produceEvent.
     */
    @Test(expected = NumberFormatException.class)
    public void nonNumericLongDimensionIsRefused() {
        final CounterMetric metric = new CounterMetric("Start", Collections.singletonList(
                new Dimension("Attempts", "three", Dimension.Type.LONG)));

        // With no predefined fields and no overrides, the one LONG dimension is the only input
        // this test supplies.
        new MinervaEventCreator(new MinervaSchema("schema", "group"), Collections.emptyList())
                .produceEvent(metric, Collections.emptyMap());
    }
}
