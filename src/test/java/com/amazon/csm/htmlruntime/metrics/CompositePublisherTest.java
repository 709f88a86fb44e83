/*
 * Checks that the app's counters reach both the speech service, seen in its logged lines, and the
 * upload log read through RuntimeFixture.minervaUploads. minervaValues cuts each upload line down
 * to its values map, so the tests compare only counters and dimensions. TapToStopDisabled is
 * published at launch. Start and Initialized are uploaded only once the page's initialize message
 * records the metrics.
 */
package com.amazon.csm.htmlruntime.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.standin.SpeechServiceStandIn;

import com.amazon.csm.htmlruntime.RuntimeFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The runtime's counters, through the CompositePublisher the app builds, reaching the speech
 * service's stand-in (MetricsReporter) and the Minerva stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositePublisherTest {
    /** The dimensions of the skill examples/start.json's session token names. */
    private static final String DIMENSIONS = "RuntimeType=CommonSpeechMiddleware_HtmlRuntime, "
            + "SkillId=amzn1.ask.skill.example-skill-0001, SkillStage=live";

    /** The values of each event the Minerva stand-in would upload, in order. */
    private static List<String> minervaValues() {
        final List<String> values = new ArrayList<>();
        for (String upload : RuntimeFixture.minervaUploads()) {
            // Keeps what lies between ' values={' and '} predefined='. For example, '...
            // values={Start=1.0, RuntimeType=...} predefined=...' becomes 'Start=1.0,
            // RuntimeType=...'. A line that does not match the pattern is kept whole.
            values.add(upload.replaceAll(".* values=\\{(.*)\\} predefined=.*", "$1"));
        }
        return values;
    }

    @Test
    public void aCounterReachesBothTheSpeechServiceAndMinerva() {
        RuntimeFixture.launch();

        assertTrue(RuntimeFixture.logged(SpeechServiceStandIn.TAG)
                .contains("counter AlexaHtmlRuntime/Metrics TapToStopDisabled +1"));
        // At launch there is exactly one upload: TapToStopDisabled with the session's dimensions.
        assertEquals(Collections.singletonList("TapToStopDisabled=1.0, " + DIMENSIONS), minervaValues());
    }

    @Test
    public void theOtherCountersWaitForRecordMetrics() {
        final RuntimeFixture app = RuntimeFixture.launch();
        assertTrue(RuntimeFixture.logged(SpeechServiceStandIn.TAG)
                .contains("counter AlexaHtmlRuntime/Metrics Start +1"));
        // Start has already reached the speech service, yet the upload log still holds only
        // TapToStopDisabled.
        assertEquals(1, minervaValues().size());

        // The page's initialize records the metrics.
        app.send("alexa-html-initialize", "{}");

        // The order is fixed: the launch-time counter first, then Start, then Initialized.
        assertEquals(Arrays.asList("TapToStopDisabled=1.0, " + DIMENSIONS, "Start=1.0, " + DIMENSIONS,
                "Initialized=1.0, " + DIMENSIONS), minervaValues());
    }

    @Test
    public void theSdkVersionDimensionIsCarriedOnTheVersionCounter() {
        final RuntimeFixture app = RuntimeFixture.launch();

        // The SDK script is requested before initialize; the assert then expects the version
        // counter with SDKVersionType=2.0 after the session dimensions.
        app.request("https://cdn.html.games.alexa.a2z.com/alexa-html/v1/alexa-html.js");
        app.send("alexa-html-initialize", "{}");

        assertTrue(minervaValues().contains("SDKVersion=1.0, " + DIMENSIONS + ", SDKVersionType=2.0"));
    }
}
