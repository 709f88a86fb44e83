package com.amazon.csm.htmlruntime;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.amazon.csm.htmlruntime.activity.HtmlRuntimeActivity;
import com.amazon.csm.htmlruntime.host.Device;
import com.amazon.csm.htmlruntime.web.message.outgoing.AlexaJavaScriptInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app as the device launches it, for tests of the jobs that run through the activity: the
 * stand-ins registered as the device's services, HtmlRuntimeActivity created from a directive and
 * resumed, and the page's side of the bridge.
 */
public final class LaunchedRuntime {

    /** The skill every Start here is for. */
    public static final String SKILL_ID = "amzn1.ask.skill.deferred-0001";

    public final Device device;
    public final ActivityController<HtmlRuntimeActivity> controller;

    /**
     * Registers the device's stand-ins and launches the activity with the directive.
     */
    public LaunchedRuntime(final String directiveJson) {
        device = Device.register(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(HtmlRuntimeActivity.class, Device.directiveIntent(directiveJson)).setup();
        idle();
    }

    /**
     * @return The session token of each Start here: {@link #SKILL_ID}'s live model key, encoded.
     */
    public static String sessionToken() {
        final String modelKey = "{\"modelKey\":\"" + SKILL_ID + "_LIVE\"}";
        return "a#b#" + Base64.encodeToString(modelKey.getBytes(), Base64.NO_WRAP);
    }

    /**
     * @param payloadFields More fields of the payload, e.g. "\"configuration\":{..}", or "".
     * @return A Start directive with {@link #sessionToken()} and a page to load.
     */
    public static String start(final String payloadFields) {
        return "{\"namespace\":\"Alexa.Presentation.HTML\",\"name\":\"Start\",\"payload\":{\"sessionToken\":\""
                + sessionToken() + "\",\"request\":{\"uri\":\"https://skill.example.com/index.html\"}"
                + (payloadFields.isEmpty() ? "" : "," + payloadFields) + "}}";
    }

    /**
     * The speech service sends a directive to the running activity, paused around it.
     */
    public void deliver(final String directiveJson) {
        controller.pause().newIntent(Device.directiveIntent(directiveJson)).resume();
        idle();
    }

    /**
     * The page sends a message through the JavaScript interface the WebView got.
     */
    public void page(final String action, final String dataJson) {
        final AlexaJavaScriptInterface bridge = (AlexaJavaScriptInterface)
                shadowOf(webView()).getJavascriptInterface(guid("[__ALEXA]"));
        bridge.sendMessage("{\"action\":\"" + action + "\",\"data\":" + dataJson + "}",
                guid("[__TOKEN]"));
        idle();
    }

    /**
     * @return The last JavaScript the app had the page run.
     */
    public String lastScript() {
        return shadowOf(webView()).getLastEvaluatedJavascript();
    }

    public WebView webView() {
        return (WebView) ((FrameLayout) controller.get().findViewById(R.id.webview_frame)).getChildAt(0);
    }

    /**
     * @return The messages logged under the tag, in order.
     */
    public static List<String> logs(final String tag) {
        final List<String> messages = new ArrayList<>();
        for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The session's value of a token the app replaces in what it serves the page. */
    private static String guid(final String key) {
        return HtmlRuntimeSingleton.getInstance().getApplicationComponent().getSessionManager()
                .getTokenManager().getGuid(key);
    }
}
