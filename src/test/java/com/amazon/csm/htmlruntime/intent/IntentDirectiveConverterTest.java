package com.amazon.csm.htmlruntime.intent;

import static org.junit.Assert.assertEquals;

import amazon.speech.simclient.directive.Directive;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentDirectiveConverterTest {

    @Test
    public void directiveIntentIsReadIntoADirective() {
        final Intent intent = new Intent("com.amazon.speech.Alexa.Presentation.HTML_Start")
                .putExtra("namespace", "Alexa.Presentation.HTML")
                .putExtra("name", "Start")
                .putExtra("payload", "{\"configuration\":{\"timeoutInSeconds\":30}}");

        final Directive directive = new IntentDirectiveConverter().convert(intent);

        assertEquals("Alexa.Presentation.HTML", directive.getNamespace());
        assertEquals("Start", directive.getName());
        assertEquals("{\"configuration\":{\"timeoutInSeconds\":30}}", directive.getPayload());
    }
}
