/*
 * Checks the custom dimensions attached to counters. Launching with a prepare intent instead of a
 * valid Start leaves those dimensions unset. The single upload, TapToStopDisabled, therefore
 * carries no dimensions.
 */
package com.amazon.csm.htmlruntime.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.csm.htmlruntime.RuntimeFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * MinervaUtils' custom dimensions as the activity's counters get them, with the Minerva stand-in
 * logging what it would upload.
 */
@RunWith(RobolectricTestRunner.class)
public class MinervaUtilsTest {

    @Test
    public void aCounterBeforeAValidStartIsRecordedWithoutCustomDimensions() {
        // A prepare intent only disables tap-to-stop: no valid Start has set the dimensions up
        // when onResume creates its counter.
        RuntimeFixture.launch("{\"action\":\"com.amazon.speech.prepare.Alexa.Presentation.HTML_Start\","
                + "\"namespace\":\"Alexa.Presentation.HTML\",\"name\":\"Start\"}");

        final List<String> uploads = RuntimeFixture.minervaUploads();
        assertEquals(1, uploads.size());
        // The spaces around values={...} make the match exact, because a values map with
        // dimensions after the counter would not contain this substring. The upload text serves as
        // the failure message.
        assertTrue(uploads.get(0), uploads.get(0).contains(" values={TapToStopDisabled=1.0} "));
    }
}
