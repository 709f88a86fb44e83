package com.amazon.csm.htmlruntime.csm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.settings.SettingsClient;
import amazon.speech.simclient.standin.SpeechServiceStandIn;

import android.app.Application;
import android.os.Looper;

import com.amazon.csm.htmlruntime.csm.listen.MicrophoneStateSemaphore;
import com.amazon.csm.htmlruntime.csm.settings.ListeningSettingEventListener;
import com.amazon.csm.htmlruntime.csm.settings.SettingsEventListener;
import com.amazon.csm.htmlruntime.csm.settings.SpeakingSettingEventListener;
import com.amazon.csm.htmlruntime.host.SpeechStandIns;
import com.amazon.csm.htmlruntime.web.RecordingBrowserContainer;
import com.amazon.csm.htmlruntime.web.interceptor.SDKSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceSettingsEventsMediatorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingBrowserContainer page = new RecordingBrowserContainer();

    private final SpeechServiceStandIn speechService = SpeechStandIns.register(app);

    /** Joined as ActivityModule.provideDeviceSettingsEventsMediator joins them. */
    private DeviceSettingsEventsMediator mediator() {
        // The same semaphore instance, together with the listening listener itself, is handed to
        // the speaking listener, so the two share microphone state.
        final MicrophoneStateSemaphore semaphore = new MicrophoneStateSemaphore();
        final ListeningSettingEventListener listening = new ListeningSettingEventListener(page, new SDKSelector(), semaphore);
        return new DeviceSettingsEventsMediator(new SettingsClient(app),
                Arrays.<SettingsEventListener>asList(listening, new SpeakingSettingEventListener(page, listening, semaphore)));
    }

    @Test
    public void listeningAndSpeakingChangesReachThePageUntilUnregistered() {
        final DeviceSettingsEventsMediator mediator = mediator();

        mediator.registerListeners();
        // Runs whatever registration queued on the main looper before any setting is pushed.
        shadowOf(Looper.getMainLooper()).idle();
        // listening=true with reason wakeword still yields a mic open event whose reason is
        // reported as unknown, as the expected list shows.
        speechService.pushSetting("listening", "true", "wakeword");
        speechService.pushSetting("speaking", "true", null);
        speechService.pushSetting("speaking", "false", null);
        speechService.pushSetting("listening", "false", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The speaking=true pushed after this must add nothing, so the expected list ends with the
        // mic close.
        mediator.unregisterListeners();
        speechService.pushSetting("speaking", "true", null);
        shadowOf(Looper.getMainLooper()).idle();

        // Each push maps to exactly one message, in order: listening true to mic open, speaking
        // true to tts-started, speaking false to tts-stopped, listening false to mic closed.
        assertEquals(Arrays.asList(
                "{\"action\":\"mic-event\",\"data\":{\"status\":\"open\",\"reason\":\"unknown\"}}",
                "{\"action\":\"tts-started\"}",
                "{\"action\":\"tts-stopped\"}",
                "{\"action\":\"mic-event\",\"data\":{\"status\":\"closed\"}}"), page.messages);
    }

    @Test
    public void speechEndingPastTheSpeechBufferClosesTheOpenMicrophone() throws InterruptedException {
        // No listening=false is ever pushed here, so the only thing that can close the microphone
        // is the late speaking=false.
        mediator().registerListeners();
        shadowOf(Looper.getMainLooper()).idle();
        speechService.pushSetting("listening", "true", "wakeword");
        shadowOf(Looper.getMainLooper()).idle();
        // The buffer is measured on the wall clock.
        Thread.sleep(600);
        // Pushed about 600 ms after the microphone opened, so the buffer has passed and
        // tts-stopped is followed by a mic close.
        speechService.pushSetting("speaking", "false", null);
        shadowOf(Looper.getMainLooper()).idle();

        // No tts-started precedes tts-stopped, so a stop is reported even without a matching
        // start.
        assertEquals(Arrays.asList(
                "{\"action\":\"mic-event\",\"data\":{\"status\":\"open\",\"reason\":\"unknown\"}}",
                "{\"action\":\"tts-stopped\"}",
                "{\"action\":\"mic-event\",\"data\":{\"status\":\"closed\"}}"), page.messages);
    }
}
