package com.amazon.csm.htmlruntime.focus.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import amazon.speech.simclient.common.SimClient;
import amazon.speech.simclient.context.ContextClient;
import amazon.speech.simclient.standin.SpeechServiceStandIn;

import com.amazon.csm.htmlruntime.HtmlRuntimeSingleton;
import com.amazon.csm.htmlruntime.RuntimeFixture;
import com.amazon.csm.htmlruntime.focus.DeviceContext;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The session's device context, through the activity's focus agents, with the speech service's
 * stand-in as the context service.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFocusAgentTest {

    @Test
    public void deviceContextIsAddedOnResumeRemovedOnPauseAndTheClientsTornDownOnStop() {
        final RuntimeFixture app = RuntimeFixture.launch();
        // The token comes from the example Start directive, so the expected context matches the
        // one built from the launched session.
        final String sessionToken = JsonParser.parseString(RuntimeFixture.example("start")).getAsJsonObject()
                .getAsJsonObject("payload").get("sessionToken").getAsString();
        final SimClient simClient = HtmlRuntimeSingleton.getInstance().getApplicationComponent().getSimClient();
        final List<String> calls = RuntimeFixture.logged(SpeechServiceStandIn.TAG);
        // The expected line carries the Gson serialization of the context and persist=false.
        assertTrue(calls.toString(), calls.contains("addDeviceContext Alexa.Presentation.HTML.State "
                + new Gson().toJson(new DeviceContext(sessionToken)) + " persist=false"));

        app.controller.pause();
        RuntimeFixture.idle();
        final List<String> paused = RuntimeFixture.logged(SpeechServiceStandIn.TAG);
        // Only the last logged call is checked, so removal must be the final call after pause.
        assertEquals("removeDeviceContext Alexa.Presentation.HTML.State", paused.get(paused.size() - 1));
        assertNotNull(simClient.get(ContextClient.HANDLE));

        app.controller.stop();
        RuntimeFixture.idle();
        assertNull(simClient.get(ContextClient.HANDLE));
        // The base client logs this line once it has unbound from the context service's component.
        assertTrue(RuntimeFixture.logged("SPCH-BaseClient")
                .contains("Disconnected from ComponentInfo{amazon.speech.sim/amazon.speech.sim.ContextService}"));
    }
}
