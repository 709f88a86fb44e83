package com.amazon.csm.htmlruntime.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.standin.SpeechServiceStandIn;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.amazon.csm.htmlruntime.LaunchedRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The runtime's counters, through the CompositePublisher the app builds, reaching the speech
 * service's stand-in (MetricsReporter) and the Minerva stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositePublisherTest {
    private static final String DIMENSIONS = "RuntimeType=CommonSpeechMiddleware_HtmlRuntime, SkillId="
            + LaunchedRuntime.SKILL_ID + ", SkillStage=live";

    /** The values of each event the Minerva stand-in would upload, in order. */
    private static List<String> minervaValues() {
        final List<String> values = new ArrayList<>();
        for (String upload : LaunchedRuntime.logs("AmazonMinerva")) {
            values.add(upload.replaceAll(".* values=\\{(.*)\\} predefined=.*", "$1"));
        }
        return values;
    }

    @Test
    public void aCounterReachesBothTheSpeechServiceAndMinerva() {
        new LaunchedRuntime(LaunchedRuntime.start(""));

        assertTrue(LaunchedRuntime.logs(SpeechServiceStandIn.TAG)
                .contains("counter AlexaHtmlRuntime/Metrics TapToStopDisabled +1"));
        assertEquals(Collections.singletonList("TapToStopDisabled=1.0, " + DIMENSIONS), minervaValues());
    }

    @Test
    public void theOtherCountersWaitForRecordMetrics() {
        final LaunchedRuntime app = new LaunchedRuntime(LaunchedRuntime.start(""));
        assertTrue(LaunchedRuntime.logs(SpeechServiceStandIn.TAG).contains("counter AlexaHtmlRuntime/Metrics Start +1"));
        assertEquals(1, minervaValues().size());

        // The page's initialize records the metrics.
        app.page("alexa-html-initialize", "{}");

        assertEquals(Arrays.asList("TapToStopDisabled=1.0, " + DIMENSIONS, "Start=1.0, " + DIMENSIONS,
                "Initialized=1.0, " + DIMENSIONS), minervaValues());
    }

    @Test
    public void theSdkVersionDimensionIsCarriedOnTheVersionCounter() {
        final LaunchedRuntime app = new LaunchedRuntime(LaunchedRuntime.start(""));
        final WebView webView = app.webView();

        shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView,
                request("https://cdn.html.games.alexa.a2z.com/alexa-html/v1/alexa-html.js"));
        app.page("alexa-html-initialize", "{}");

        assertTrue(minervaValues().contains("SDKVersion=1.0, " + DIMENSIONS + ", SDKVersionType=2.0"));
    }

    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
