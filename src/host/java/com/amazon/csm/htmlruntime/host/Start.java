package com.amazon.csm.htmlruntime.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.amazon.csm.htmlruntime.HtmlRuntimeSingleton;
import com.amazon.csm.htmlruntime.R;
import com.amazon.csm.htmlruntime.activity.HtmlRuntimeActivity;
import com.amazon.csm.htmlruntime.services.HtmlRuntimeService;
import com.amazon.csm.htmlruntime.web.TokenManager;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The start: plays Android's part for the app under Robolectric. It registers the stand-ins as
 * the device's services, launches HtmlRuntimeActivity with the Start directive named by the
 * system property "directive", takes it through create, start and resume, then plays the events
 * of the script named by "script", one a line, printing the app's log and what each event caused.
 * Run it with the README's start command; the test run leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.PrintingWebView.class)
public class Start {

    private Device device;
    /**
     * Holds the one activity for the whole run; every event after the launch reaches it through
     * controller.get().
     */
    private ActivityController<HtmlRuntimeActivity> controller;
    /**
     * The last screen line printed. Because it starts empty, the first screen that has an overlay
     * is always printed.
     */
    private String screen = "";

    /**
     * Prints what the app asks of its WebView.
     */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
            System.out.println("  -> WebView loads " + url + " headers " + additionalHttpHeaders);
            super.loadUrl(url, additionalHttpHeaders);
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            System.out.println("  -> page evaluates " + script);
            super.evaluateJavascript(script, callback);
        }

        @Implementation
        protected boolean dispatchKeyEvent(KeyEvent event) {
            System.out.println("  -> page receives " + keyName(event.getKeyCode())
                    + (event.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up"));
            // The shadow consumes every key and reports it handled; the print is all that stands
            // for the page's handling.
            return true;
        }
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard output, so the app's log lines appear among
        // the event prints.
        ShadowLog.stream = System.out;
        final Application application = RuntimeEnvironment.getApplication();
        device = Device.register(application);

        System.out.println("== start " + System.getProperty("directive"));
        // setup() takes the new activity through create, start, postCreate, resume and visible, in
        // that order.
        controller = Robolectric.buildActivity(HtmlRuntimeActivity.class,
                Device.directiveIntent(Device.read(System.getProperty("directive")))).setup();
        // Runs what the launch posted to the main looper before the first screen print.
        idle();
        printScreen();

        // Lines run in file order; after trimming, blank lines and lines starting with "#" are
        // skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("== " + line);
            play(line);
            idle();
            printScreen();
        }
    }

    private void play(final String line) throws Exception {
        // Words are split on runs of whitespace and the first word picks the event. A missing
        // argument word throws ArrayIndexOutOfBoundsException.
        final String[] words = line.split("\\s+");
        final HtmlRuntimeActivity activity = controller.get();
        switch (words[0]) {
            case "directive":
                // Delivers the directive to the running activity through onNewIntent instead of
                // creating a second activity.
                controller.newIntent(Device.directiveIntent(Device.read(words[1])));
                break;
            case "service":
                // Every "service" event builds a new service instance, creates it, then calls
                // onStartCommand with flags 0 and start id 1.
                Robolectric.buildService(HtmlRuntimeService.class, Device.directiveIntent(Device.read(words[1])))
                        .create().startCommand(0, 1);
                break;
            case "broadcast":
                final Intent intent = new Intent(words[1]);
                // The words after the action are key=value extras. "true" and "false" become
                // booleans and any other value stays a string, so "n=5" gives the string "5". A
                // word without "=" makes keyValue[1] throw.
                for (String extra : Arrays.asList(words).subList(2, words.length)) {
                    final String[] keyValue = extra.split("=", 2);
                    if ("true".equals(keyValue[1]) || "false".equals(keyValue[1])) {
                        intent.putExtra(keyValue[0], Boolean.parseBoolean(keyValue[1]));
                    } else {
                        intent.putExtra(keyValue[0], keyValue[1]);
                    }
                }
                activity.sendBroadcast(intent);
                break;
            case "page":
                // page gets the rest of the line untouched, because JSON that contains spaces
                // would be broken apart by the word split.
                page(line.substring("page".length()).trim());
                break;
            case "request":
                request(words[1]);
                break;
            case "key":
                final int keyCode = KeyEvent.keyCodeFromString(words[1]);
                // The key name goes through keyCodeFromString, for example "KEYCODE_BACK". With no
                // third word both a down and an up are sent; "down" or "up" sends only that one.
                if (words.length < 3 || "down".equals(words[2])) {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                }
                if (words.length < 3 || "up".equals(words[2])) {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
                }
                break;
            case "touch":
                final long now = SystemClock.uptimeMillis();
                // Both events carry the same time and position (10, 10), which makes a tap near
                // the top-left corner.
                activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
                activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
                break;
            case "setting":
                // The fourth word is optional and is passed as null when absent.
                device.speech.pushSetting(words[1], words[2], words.length > 3 ? words[3] : null);
                break;
            case "wait":
                // Real time passes too, for what the app times on the system clock or a Timer.
                Thread.sleep(TimeUnit.SECONDS.toMillis(Long.parseLong(words[1])));
                ShadowLooper.idleMainLooper(Long.parseLong(words[1]), TimeUnit.SECONDS);
                break;
            case "pause":
                controller.pause();
                break;
            case "resume":
                controller.resume();
                break;
            case "stop":
                // The activity is paused before it is stopped, which keeps the lifecycle order
                // onPause, then onStop.
                controller.pause().stop();
                break;
            default:
                System.out.println("  unknown event: " + words[0]);
        }
    }

    /**
     * The page calls sendMessage(json, token) on the interface the app injected; the token is the
     * session's when the line gives none.
     */
    private void page(final String rest) throws Exception {
        // A line ending in "}" is all JSON. Otherwise the last space splits off a token, so
        // `{"a":1} tok` gives the JSON `{"a":1}` and the token "tok". With neither a "}" nor a
        // space, lastIndexOf returns -1 and substring throws.
        final int end = rest.endsWith("}") ? rest.length() : rest.lastIndexOf(' ');
        final String json = rest.substring(0, end);
        // The split leaves a leading space on the token, hence the trim.
        final String given = rest.substring(end).trim();
        final TokenManager tokens = HtmlRuntimeSingleton.getInstance().getApplicationComponent()
                .getSessionManager().getTokenManager();
        // The app registers its interface under the name the token manager gives "[__ALEXA]", so
        // the same lookup finds it here.
        final Object bridge = shadowOf(webView()).getJavascriptInterface(tokens.getGuid("[__ALEXA]"));
        if (bridge == null) {
            System.out.println("  no interface injected in the page");
            return;
        }
        // Reflection is needed because the bridge's class is known here only as Object.
        final Method sendMessage = bridge.getClass().getMethod("sendMessage", String.class, String.class);
        final String token = given.isEmpty() ? tokens.getGuid("[__TOKEN]") : given;
        // Prints whatever sendMessage returns.
        System.out.println("  <- answer " + sendMessage.invoke(bridge, json, token));
    }

    /**
     * The page requests a URL: the WebView asks its client whether to answer it itself.
     */
    private void request(final String url) throws IOException {
        final WebView webView = webView();
        // The client decides: null means the WebView would fetch the URL itself.
        final WebResourceResponse response = shadowOf(webView).getWebViewClient()
                .shouldInterceptRequest(webView, new PageRequest(Uri.parse(url)));
        if (response == null) {
            System.out.println("  <- not answered by the app: the WebView fetches it");
            return;
        }
        System.out.println("  <- " + response.getStatusCode() + " " + response.getReasonPhrase()
                + " " + response.getResponseHeaders());
        // The body stream is read whole and decoded as UTF-8.
        System.out.println(IOUtils.toString(response.getData(), StandardCharsets.UTF_8));
    }

    /**
     * Prints the overlay and its feedback button when they changed.
     */
    private void printScreen() {
        final HtmlRuntimeActivity activity = controller.get();
        final View overlay = activity.findViewById(R.id.info_overlay);
        final TextView button = activity.findViewById(R.id.flag_content_button);
        // Until the overlay layout exists nothing is printed, and screen keeps its last value.
        if (overlay == null || button == null) {
            return;
        }
        // A value that is not positive is printed as "?" instead of a resource entry name.
        final int background = shadowOf(button.getBackground()).getCreatedFromResId();
        final String now = "overlay " + (overlay.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + " (" + text(activity, R.id.overlay_title) + " | " + text(activity, R.id.overlay_subtitle)
                + " | " + text(activity, R.id.overlay_host_name) + "), feedback button '" + button.getText()
                + "' on " + (background > 0 ? activity.getResources().getResourceEntryName(background) : "?");
        // The whole line is compared, so any change in visibility, text or background prints once,
        // and an unchanged screen prints nothing.
        if (!now.equals(screen)) {
            System.out.println("  -> screen: " + now);
            screen = now;
        }
    }

    private static CharSequence text(final HtmlRuntimeActivity activity, final int id) {
        final TextView view = activity.findViewById(id);
        // An absent view reads as empty text.
        return view == null ? "" : view.getText();
    }

    private WebView webView() {
        // The frame's first child is taken as the WebView; any other view there fails the cast.
        return (WebView) ((ViewGroup) controller.get().findViewById(R.id.webview_frame)).getChildAt(0);
    }

    private static String keyName(final int keyCode) {
        // Reads the public static KEYCODE_ constants of KeyEvent; the first one whose value equals
        // the code gives the name, and if none does, the number is printed.
        for (java.lang.reflect.Field field : KeyEvent.class.getFields()) {
            try {
                if (field.getName().startsWith("KEYCODE_") && field.getInt(null) == keyCode) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // If a field cannot be read, the scan stops and the numeric code is used.
                break;
            }
        }
        return String.valueOf(keyCode);
    }

    private static void idle() {
        // Runs every main-looper task that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
