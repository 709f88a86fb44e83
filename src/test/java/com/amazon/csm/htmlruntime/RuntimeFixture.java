/*
 * Launches HtmlRuntimeActivity as the device runs it. Device.register first sets up the device's
 * services on the application, then a directive intent starts the activity and the main looper is
 * idled so posted work completes. The helpers then reach into the running activity: its WebView
 * and shadow, the bridge the page calls, logged lines and the session through the application
 * component. Each helper that acts on the activity idles afterwards, so callers can assert right
 * away.
 */
package com.amazon.csm.htmlruntime;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.amazon.csm.htmlruntime.activity.HtmlRuntimeActivity;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.host.Device;
import com.amazon.csm.htmlruntime.host.PageRequest;
import com.amazon.csm.htmlruntime.web.message.outgoing.AlexaJavaScriptInterface;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime as the device runs it: the stand-ins registered as the device's services, then
 * HtmlRuntimeActivity launched by a directive intent and the main looper idled.
 */
public final class RuntimeFixture {
    public final Device device;
    public final ActivityController<HtmlRuntimeActivity> controller;
    public final HtmlRuntimeActivity activity;

    private RuntimeFixture(final String directiveJson) {
        // Registration must come before the activity is built, because the activity binds those
        // services while it starts.
        device = Device.register(RuntimeEnvironment.getApplication());
        // setup() runs create, start and resume with the directive as the launching intent.
        controller = Robolectric.buildActivity(HtmlRuntimeActivity.class, Device.directiveIntent(directiveJson)).setup();
        activity = controller.get();
        idle();
    }

    /** Launches the runtime with the given directive JSON. */
    public static RuntimeFixture launch(final String directiveJson) {
        return new RuntimeFixture(directiveJson);
    }

    /** Launches the runtime with examples/start.json. */
    public static RuntimeFixture launch() {
        // The default launch uses the example start directive unchanged.
        return launch(example("start"));
    }

    /** The text of examples/{name}.json. */
    public static String example(final String name) {
        return Device.read("examples/" + name + ".json");
    }

    /** examples/start.json with payload members replaced, given as member, value pairs (a null value removes it). */
    public static String startWith(final String... membersAndValues) {
        final JsonObject start = JsonParser.parseString(example("start")).getAsJsonObject();
        final JsonObject payload = start.getAsJsonObject("payload");
        for (int i = 0; i < membersAndValues.length; i += 2) {
            // Removed first, so that adding a member replaces it instead of keeping the old one.
            payload.remove(membersAndValues[i]);
            if (membersAndValues[i + 1] != null) {
                payload.add(membersAndValues[i], JsonParser.parseString(membersAndValues[i + 1]));
            }
        }
        return start.toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static SessionManager session() {
        return HtmlRuntimeSingleton.getInstance().getApplicationComponent().getSessionManager();
    }

    /** The WebView in the activity's frame, or null when none is there. */
    public WebView webView() {
        final FrameLayout frame = activity.findViewById(R.id.webview_frame);
        // Only the frame's first child is checked. When the start was refused, or after stop,
        // there is no WebView and the result is null.
        return frame.getChildAt(0) instanceof WebView ? (WebView) frame.getChildAt(0) : null;
    }

    public ShadowWebView shadowWebView() {
        return shadowOf(webView());
    }

    /** The page's call of the injected interface: sendMessage(messageJson, token), then idle. */
    public JsonObject sendRaw(final String messageJson, final String token) {
        // The bridge is looked up under the interface name the session's token manager derives,
        // the same name the page uses to reach it.
        final AlexaJavaScriptInterface bridge = (AlexaJavaScriptInterface) shadowWebView()
                .getJavascriptInterface(session().getTokenManager().getGuid("[__ALEXA]"));
        final String response = bridge.sendMessage(messageJson, token);
        // Idles before returning so that work the message posted to the main looper is done by the
        // time callers assert.
        idle();
        return JsonParser.parseString(response).getAsJsonObject();
    }

    /** The page's call of the injected interface with this session's token. */
    public JsonObject send(final String action, final String dataJson) {
        // dataJson is inserted without quoting, so it must be JSON text: send("x", "{}") sends
        // {"action":"x","data":{}}.
        return sendRaw("{\"action\":\"" + action + "\",\"data\":" + dataJson + "}", token());
    }

    /** This session's page token, as the served SDK carries it. */
    public static String token() {
        return session().getTokenManager().getGuid("[__TOKEN]");
    }

    /** The last script run in the page, or null. */
    public String lastScript() {
        return shadowWebView().getLastEvaluatedJavascript();
    }

    /** A GET of the page for url, put through the WebView's client. */
    public WebResourceResponse request(final String url) {
        // Calls the WebViewClient's interception hook directly, without any page load, so the
        // response is what the client itself returns for url.
        return shadowWebView().getWebViewClient().shouldInterceptRequest(webView(), new PageRequest(Uri.parse(url)));
    }

    /** The messages logged under tag since the last ShadowLog.clear(). */
    public static List<String> logged(final String tag) {
        // Only the message text of each log item is kept, in the order logged.
        final List<String> messages = new ArrayList<>();
        for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The events the Minerva stand-in uploaded, in order; a recorder's finalizer may also log its
     * client's shutdown under the same tag, at any time.
     */
    public static List<String> minervaUploads() {
        final List<String> uploads = new ArrayList<>();
        for (final String message : logged("AmazonMinerva")) {
            // Keeps only the upload lines, so a finalizer's shutdown line, which may appear at any
            // time, never enters the result.
            if (message.startsWith("Uploading")) {
                uploads.add(message);
            }
        }
        return uploads;
    }

    /** The speech service sends a directive to the running activity, paused around it. */
    public void deliver(final String directiveJson) {
        // Pause, new intent, then resume, matching how a running activity receives a further
        // directive.
        controller.pause().newIntent(Device.directiveIntent(directiveJson)).resume();
        idle();
    }

    /** Pauses and stops the activity. */
    public void stop() {
        // Stopping follows a pause, as with a real activity leaving the screen.
        controller.pause().stop();
        idle();
    }
}
