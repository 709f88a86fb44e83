package com.amazon.csm.htmlruntime.csm.listen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.listen.IListenCallback;
import amazon.speech.simclient.listen.ISimClientListenServer;
import amazon.speech.simclient.listen.ListenClient;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import com.amazon.csm.htmlruntime.host.SpeechStandIns;
import com.amazon.csm.htmlruntime.web.RecordingBrowserContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListenAPICallbackTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingBrowserContainer page = new RecordingBrowserContainer();

    @Before
    public void registerSpeechService() {
        SpeechStandIns.register(app);
    }

    @Test
    public void aFailingListenCallReportsError1503() {
        final ServiceInfo service = app.getPackageManager()
                .resolveService(new Intent("amazon.speech.simclient.listen.BIND"), 0).serviceInfo;
        final ComponentName component = new ComponentName(service.packageName, service.name);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("amazon.speech.simclient.listen.BIND").setComponent(component), component,
                new ISimClientListenServer.Stub() {
                    @Override
                    public void listen(String packageName, int seqNum, IListenCallback callback) throws RemoteException {
                        throw new RemoteException("service gone");
                    }
                });
        final ListenClient client = new ListenClient(app);
        shadowOf(Looper.getMainLooper()).idle();

        client.listen("req-2", 10000, new ListenAPICallback("req-2", page));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("{\"action\":\"mic-requested-event\",\"data\":{\"id\":\"req-2\",\"status\":\"error\",\"reason\":\"unknown\"}}"),
                page.messages);
    }
}
