/*
 * Checks under Robolectric that BargeInOffsetBroadcaster sends both an offset value and an error
 * as broadcasts with one shared action, each limited to one package and each carrying its own
 * extra.
 */
package amazon.speech.broadcasthelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BargeInOffsetBroadcasterTest {

    @Test
    public void offsetAndErrorGoToTheSpeechPackage() {
        final Application app = RuntimeEnvironment.getApplication();
        final BargeInOffsetBroadcaster broadcaster = new BargeInOffsetBroadcaster(app);

        // Two calls in this order. The assertions below rely on the value's intent being recorded
        // first.
        broadcaster.broadcastValue(1200L);
        broadcaster.broadcastError("no-audio");

        final List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        for (Intent intent : sent) {
            assertEquals("com.amazon.speech.BARGE_IN_OFFSET", intent.getAction());
            assertEquals("amazon.speech.sim", intent.getPackage());
        }
        // The default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(1200L, sent.get(0).getLongExtra("com.amazon.speech.BARGE_IN_OFFSET_LONG", -1));
        assertEquals("no-audio", sent.get(1).getStringExtra("com.amazon.speech.BARGE_IN_OFFSET_ERROR"));
    }
}
