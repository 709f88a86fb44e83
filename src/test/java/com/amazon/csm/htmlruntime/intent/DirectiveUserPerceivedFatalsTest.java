package com.amazon.csm.htmlruntime.intent;

import static org.junit.Assert.assertEquals;

import com.amazon.csm.htmlruntime.RuntimeFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The success and fatal entries of the Start and HandleMessage directive handlers, as the
 * activity's intent handler runs them, reaching the stand-in of the user perceived fatals server.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectiveUserPerceivedFatalsTest {

    private static String handleMessage(String payload) {
        return "{\"namespace\":\"Alexa.Presentation.HTML\",\"name\":\"HandleMessage\",\"payload\":" + payload + "}";
    }

    /** Type and description of each entry the server received, in order. */
    private static List<String> entries() {
        final List<String> entries = new ArrayList<>();
        for (String entry : RuntimeFixture.logged("UserPerceivedFatalsServerStandIn")) {
            // Reduces a logged entry to its type and description; an entry with Type: FATAL and
            // Description: HandleMessageDirective.Fatal becomes FATAL
            // HandleMessageDirective.Fatal.
            entries.add(entry.replaceAll(".*Entry \\[Type: (\\w+),.* Description: ([^,]+),.*", "$1 $2"));
        }
        return entries;
    }

    @Test
    public void eachDirectiveSubmitsItsSuccessOrFatalEntry() {
        final RuntimeFixture app = RuntimeFixture.launch();

        app.deliver(handleMessage("{\"message\":{\"score\":42}}"));
        app.deliver(handleMessage("\"not an object\""));

        // One entry per directive in delivery order: the launch Start succeeds, the object payload
        // succeeds and the string payload is fatal.
        assertEquals(Arrays.asList("SUCCESS StartDirective.Success", "SUCCESS HandleMessageDirective.Success",
                "FATAL HandleMessageDirective.Fatal"), entries());
    }
}
