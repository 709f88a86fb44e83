/*
 * Checks that a directive intent given to HtmlRuntimeService reaches the handlers of the running
 * activity. A Start whose request points to another URI makes the activity's WebView load that
 * URI.
 */
package com.amazon.csm.htmlruntime.services;

import static org.junit.Assert.assertEquals;

import com.amazon.csm.htmlruntime.RuntimeFixture;
import com.amazon.csm.htmlruntime.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlRuntimeServiceTest {

    @Test
    public void anIntentReachesTheCurrentActivitysHandlers() {
        final RuntimeFixture runtime = RuntimeFixture.launch();
        final HtmlRuntimeService service = Robolectric.buildService(HtmlRuntimeService.class).create().get();

        // The flags are 0 and the start id is 1. The intent wraps the fixture's Start with its
        // request set to the other URI.
        service.onStartCommand(Device.directiveIntent(RuntimeFixture.startWith("request", "{\"uri\":\"https://other.example.com/\"}")), 0, 1);

        assertEquals("https://other.example.com/", runtime.shadowWebView().getLastLoadedUrl());
    }
}
