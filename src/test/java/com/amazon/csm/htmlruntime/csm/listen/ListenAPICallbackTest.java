/*
 * Tests how ListenAPICallback turns the listen service's callbacks into mic-requested-event
 * messages on a recording page. Each test binds a ListenClient to a hand-written
 * ISimClientListenServer stub. It then calls listen with a request id and a 10000 timeout and
 * idles the main looper so callback work reaches the page before asserting. One stub fails the
 * call outright; the other captures the callbacks so the test can fire them itself.
 */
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListenAPICallbackTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingBrowserContainer page = new RecordingBrowserContainer();

    @Before
    public void registerSpeechService() {
        // Registered before each test so the package manager can resolve the listen bind intent
        // that clientOf looks up.
        SpeechStandIns.register(app);
    }

    /** A client bound to the given listen service. */
    private ListenClient clientOf(ISimClientListenServer.Stub listenService) {
        // Resolves the listen service's component by its bind action, then has Robolectric return
        // the given stub whenever that exact intent is bound.
        final ServiceInfo service = app.getPackageManager()
                .resolveService(new Intent("amazon.speech.simclient.listen.BIND"), 0).serviceInfo;
        final ComponentName component = new ComponentName(service.packageName, service.name);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("amazon.speech.simclient.listen.BIND").setComponent(component), component, listenService);
        final ListenClient client = new ListenClient(app);
        // Idling lets the binding connect before the client is used.
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    @Test
    public void aFailingListenCallReportsError1503() {
        // listen throws RemoteException, so the call fails inside the service.
        final ListenClient client = clientOf(new ISimClientListenServer.Stub() {
            @Override
            public void listen(String packageName, int seqNum, IListenCallback callback) throws RemoteException {
                throw new RemoteException("service gone");
            }
        });

        client.listen("req-2", 10000, new ListenAPICallback("req-2", page));
        shadowOf(Looper.getMainLooper()).idle();

        // A failed call yields exactly one event for the same id, with status error and reason
        // unknown.
        assertEquals(Arrays.asList("{\"action\":\"mic-requested-event\",\"data\":{\"id\":\"req-2\",\"status\":\"error\",\"reason\":\"unknown\"}}"),
                page.messages);
    }

    @Test
    public void twoListensStartedTogetherEachReachTheirOwnCallback() throws RemoteException {
        // Collects each callback in call order so the test decides when the service reports a
        // start.
        final List<IListenCallback> callbacks = new ArrayList<>();
        final ListenClient client = clientOf(new ISimClientListenServer.Stub() {
            @Override
            public void listen(String packageName, int seqNum, IListenCallback callback) {
                callbacks.add(callback);
            }
        });
        client.listen("req-1", 10000, new ListenAPICallback("req-1", page));
        client.listen("req-2", 10000, new ListenAPICallback("req-2", page));

        // Both arrive before the main looper runs either.
        callbacks.get(0).onListenStarted();
        callbacks.get(1).onListenStarted();
        // Both onListenStarted calls are made before the looper idles, so both dispatches are
        // queued together. Each must still carry its own id, req-1 then req-2.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(
                "{\"action\":\"mic-requested-event\",\"data\":{\"id\":\"req-1\",\"status\":\"opened\",\"reason\":\"API\"}}",
                "{\"action\":\"mic-requested-event\",\"data\":{\"id\":\"req-2\",\"status\":\"opened\",\"reason\":\"API\"}}"),
                page.messages);
    }
}
