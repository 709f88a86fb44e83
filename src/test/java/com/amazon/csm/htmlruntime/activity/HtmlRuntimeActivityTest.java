/*
 * Runs HtmlRuntimeActivity through RuntimeFixture as the device runs it. Tests start it with
 * edited example directives and then check the WebView, the session, the overlay's views and what
 * the device's services logged. Keys are sent as single up events, broadcasts go through the
 * application, and stop checks the teardown. IconServer answers every https URL with a small PNG
 * so the icon download completes in the JVM, and KeyRecordingWebView records what reaches the
 * page.
 */
package com.amazon.csm.htmlruntime.activity;

import static com.amazon.csm.htmlruntime.RuntimeFixture.idle;
import static com.amazon.csm.htmlruntime.RuntimeFixture.logged;
import static com.amazon.csm.htmlruntime.RuntimeFixture.session;
import static com.amazon.csm.htmlruntime.RuntimeFixture.startWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.standin.SpeechServiceStandIn;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.csm.htmlruntime.R;
import com.amazon.csm.htmlruntime.RuntimeFixture;
import com.amazon.csm.htmlruntime.host.Device;
import com.amazon.csm.htmlruntime.intent.PrivacyModeIntentHandler;
import com.amazon.csm.htmlruntime.intent.SystemUIVisibilityIntentHandler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

/**
 * HtmlRuntimeActivity as the device runs it: directives, keys, overlay broadcasts and stop.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlRuntimeActivityTest {

    private static String text(RuntimeFixture runtime, int id) {
        return ((TextView) runtime.activity.findViewById(id)).getText().toString();
    }

    private static int overlayVisibility(RuntimeFixture runtime) {
        return runtime.activity.findViewById(R.id.info_overlay).getVisibility();
    }

    private static Bitmap icon(RuntimeFixture runtime) {
        // Assumes the icon view holds a BitmapDrawable. Any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) runtime.activity.findViewById(R.id.overlay_skill_icon)).getDrawable()).getBitmap();
    }

    /** The entries the user-perceived-fatals server received. */
    private static List<String> fatalEntries() {
        // The fatals server logs each entry it receives under this tag, in arrival order.
        return logged("UserPerceivedFatalsServerStandIn");
    }

    private static void press(RuntimeFixture runtime, int keyCode) {
        // Only an ACTION_UP event is sent, with no matching down. The tests below rely on the
        // activity acting on the up event alone.
        runtime.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    @Test
    public void startSetsTheSessionAndLoadsTheSkillPageWithTheHeadersLetThrough() {
        final RuntimeFixture runtime = RuntimeFixture.launch(startWith("request", "{\"uri\":\"https://skill.example.com/index.html\","
                + "\"headers\":{\"Authorization\":\"Bearer t\",\"X-Trace\":\"1\",\"Cookie\":\"c=1\"}}"));

        assertEquals("https://skill.example.com/index.html", runtime.shadowWebView().getLastLoadedUrl());
        // Cookie is missing from the expected map: of the three headers in the directive, only
        // Authorization and X-Trace reach the load.
        final Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer t");
        headers.put("X-Trace", "1");
        assertEquals(headers, runtime.shadowWebView().getLastAdditionalHttpHeaders());
        // Only the token's prefix is fixed by the example session. The rest is not compared.
        assertTrue(session().getDeviceContext().getToken().startsWith("example-session#1#"));
        assertEquals(30, session().getTimeoutConfiguration().timeoutInSeconds);
        assertEquals(1, session().getStartupData().getAsJsonObject().get("level").getAsInt());
        assertEquals("amzn1.ask.skill.example-skill-0001", session().getSkillIdentifier().getSkillId());
        assertEquals("live", session().getSkillIdentifier().getSkillStage());
    }

    @Test
    public void startShowsTheSkillsTitleSubtitleHostAndItsIconDownloadedOverHttpsInTheOverlay() throws Exception {
        // Installed before the launch, so the icon download already goes to IconServer.
        IconServer.install();
        final RuntimeFixture runtime = RuntimeFixture.launch(startWith("providerContent",
                "{\"title\":\"Example Skill\",\"subtitle\":\"Example Provider\",\"iconUrl\":\"https://icons.example.com/icon.png\"}"));

        assertEquals("Example Skill", text(runtime, R.id.overlay_title));
        assertEquals("Example Provider", text(runtime, R.id.overlay_subtitle));
        // The host name shown is the host of the request URI in the example start directive.
        assertEquals("skill.example.com", text(runtime, R.id.overlay_host_name));
        // The download runs on the cache's own thread and then sets the icon on the main thread.
        for (int i = 0; i < 100 && icon(runtime) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // A width of IconServer.WIDTH proves the downloaded PNG, not the default icon, was set.
        assertEquals(IconServer.WIDTH, icon(runtime).getWidth());
    }

    @Test
    public void startWithoutTheSkillsNamesShowsTheHostAndTheDefaultIcon() {
        // Content without its subtitle is not kept for the overlay.
        final RuntimeFixture runtime = RuntimeFixture.launch(startWith("providerContent", "{\"title\":\"Example Skill\"}"));

        // With no usable content the title is empty and the host moves into the subtitle slot.
        assertEquals("", text(runtime, R.id.overlay_title));
        assertEquals("skill.example.com", text(runtime, R.id.overlay_subtitle));
        // The fallback icon is the bitmap decoded from the default_skill_icon resource.
        assertEquals(R.drawable.default_skill_icon, shadowOf(icon(runtime)).getCreatedFromResId());
    }

    @Test
    public void startWithAUrlThatIsNotHttpsLoadsNothing() {
        // A plain http URI is refused: no WebView is added and no device context is set.
        final RuntimeFixture runtime = RuntimeFixture.launch(startWith("request", "{\"uri\":\"http://skill.example.com/\"}"));

        assertNull(runtime.webView());
        assertNull(session().getDeviceContext());
    }

    @Test
    public void startWithoutASessionTokenIsRefusedWithItsFatalEntry() {
        // Dropping the session token refuses the start and files a FATAL entry for a cloud
        // interaction with an empty id.
        final RuntimeFixture runtime = RuntimeFixture.launch(startWith("sessionToken", null));

        assertNull(runtime.webView());
        assertTrue(fatalEntries().get(0).contains("Type: FATAL, Interaction: Interaction [Type: CLOUD, Id: ], Component: HtmlRuntime, Description: StartDirective.Fatal.SessionTokenAbsent"));
    }

    @Test
    public void startWithoutAPayloadIsRefusedWithItsFatalEntry() {
        // A directive with no payload at all gets the same SessionTokenAbsent description as a
        // missing token.
        final RuntimeFixture runtime = RuntimeFixture.launch("{\"namespace\":\"Alexa.Presentation.HTML\",\"name\":\"Start\"}");

        assertNull(runtime.webView());
        assertTrue(fatalEntries().get(0).contains("Description: StartDirective.Fatal.SessionTokenAbsent"));
    }

    @Test
    public void startWithAMalformedSessionTokenIsRefusedWithItsFatalEntry() {
        // A token that is present but cannot be parsed gives SessionTokenFailure instead of
        // SessionTokenAbsent, and still sets no device context.
        final RuntimeFixture runtime = RuntimeFixture.launch(startWith("sessionToken", "\"a#b#not-base64!\""));

        assertNull(runtime.webView());
        assertNull(session().getDeviceContext());
        assertTrue(fatalEntries().get(0).contains("Type: FATAL, Interaction: Interaction [Type: CLOUD, Id: ], Component: HtmlRuntime, Description: StartDirective.Fatal.SessionTokenFailure"));
    }

    @Test
    public void aPrepareIntentOnlyDisablesTapToStop() {
        final RuntimeFixture runtime = RuntimeFixture.launch();
        // Cleared so that only what the prepare intent causes is logged.
        ShadowLog.clear();

        final JsonObject prepare = JsonParser.parseString(startWith("request", "{\"uri\":\"https://other.example.com/\"}")).getAsJsonObject();
        // The action marks the directive as a prepare, even though its payload carries a different
        // URI.
        prepare.addProperty("action", "com.amazon.speech.prepare.Alexa.Presentation.HTML_Start");

        runtime.activity.onNewIntent(Device.directiveIntent(prepare.toString()));
        idle();

        // Exactly one service call, and the page loaded at launch stays, so the prepare's URI is
        // never loaded.
        assertEquals(1, logged(SpeechServiceStandIn.TAG).size());
        assertTrue(logged(SpeechServiceStandIn.TAG).get(0).startsWith("disableTapToStop"));
        assertEquals("https://skill.example.com/index.html", runtime.shadowWebView().getLastLoadedUrl());
    }

    @Test
    public void handleMessageReachesThePageOnlyOnceItHasInitialized() {
        final RuntimeFixture runtime = RuntimeFixture.launch();
        final Intent handleMessage = Device.directiveIntent(RuntimeFixture.example("handle-message"));

        // Before the page initializes, the directive is not dispatched, and no script has run.
        runtime.activity.onNewIntent(handleMessage);
        idle();
        assertNull(runtime.lastScript());

        // After the page sends its initialize message, the same directive is dispatched as a
        // javascript: URL carrying the action and data.
        runtime.send("alexa-html-initialize", "{}");
        runtime.activity.onNewIntent(handleMessage);
        idle();
        assertEquals("javascript:window.__dispatchMessage({\"action\":\"message-to-html\",\"data\":{\"score\":42}});",
                runtime.lastScript());
    }

    @Test
    @Config(shadows = KeyRecordingWebView.class)
    public void backReachesThePageAsEscape() {
        final RuntimeFixture runtime = RuntimeFixture.launch();

        // Back is translated to an ESCAPE key and passed to the page as an up event.
        press(runtime, KeyEvent.KEYCODE_BACK);

        final KeyEvent key = ((KeyRecordingWebView) runtime.shadowWebView()).lastKey;
        assertEquals(KeyEvent.KEYCODE_ESCAPE, key.getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, key.getAction());
    }

    @Test
    public void aBackKeyThePageLeavesIsHandledByTheActivity() {
        final RuntimeFixture runtime = RuntimeFixture.launch();

        // Robolectric's WebView takes no key, so the activity's own back handling takes it.
        assertTrue(runtime.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void menuTogglesTheOverlay() {
        final RuntimeFixture runtime = RuntimeFixture.launch();

        // The first press shows the overlay and the second hides it.
        press(runtime, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, overlayVisibility(runtime));

        press(runtime, KeyEvent.KEYCODE_MENU);
        assertEquals(View.INVISIBLE, overlayVisibility(runtime));
    }

    @Test
    public void dpadHighlightsTheFeedbackButtonAndTheThirdCentrePressSendsTheFeedback() {
        final RuntimeFixture runtime = RuntimeFixture.launch();
        // The overlay has to be open before the D-pad can reach its buttons.
        press(runtime, KeyEvent.KEYCODE_MENU);

        // D-pad right moves the highlight to the feedback button.
        press(runtime, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(runtime, KeyEvent.KEYCODE_DPAD_CENTER);
        // The first centre press only counts down. Two more are needed to report.
        assertEquals("Press 2 more times to report", text(runtime, R.id.flag_content_button));
        press(runtime, KeyEvent.KEYCODE_DPAD_CENTER);
        // Cleared before the third press, so the counter line found below comes from that press.
        ShadowLog.clear();
        press(runtime, KeyEvent.KEYCODE_DPAD_CENTER);

        assertEquals("Reported", text(runtime, R.id.flag_content_button));
        assertTrue(logged(SpeechServiceStandIn.TAG).contains("counter AlexaHtmlRuntime/Metrics SkillFlagged +1"));
    }

    @Test
    public void systemUiVisibilityBroadcastsShowAndHideTheOverlay() {
        final RuntimeFixture runtime = RuntimeFixture.launch();
        final Application application = RuntimeEnvironment.getApplication();
        final Intent visibility = new Intent(SystemUIVisibilityIntentHandler.SYSTEM_UI_VISIBILITY);

        // Visible when the extra is true. The same action without the extra hides the overlay
        // again.
        application.sendBroadcast(new Intent(visibility).putExtra(SystemUIVisibilityIntentHandler.IS_VISIBLE_EXTRA, true));
        idle();
        assertEquals(View.VISIBLE, overlayVisibility(runtime));

        application.sendBroadcast(visibility);
        idle();
        assertEquals(View.INVISIBLE, overlayVisibility(runtime));
    }

    @Test
    public void privacyModeBroadcastsShowAndHideTheOverlay() {
        final RuntimeFixture runtime = RuntimeFixture.launch();
        final Application application = RuntimeEnvironment.getApplication();

        // Privacy mode on shows the overlay and privacy mode off hides it.
        application.sendBroadcast(new Intent(PrivacyModeIntentHandler.PRIVACY_MODE_ON));
        idle();
        assertEquals(View.VISIBLE, overlayVisibility(runtime));

        application.sendBroadcast(new Intent(PrivacyModeIntentHandler.PRIVACY_MODE_OFF));
        idle();
        assertEquals(View.INVISIBLE, overlayVisibility(runtime));
    }

    @Test
    public void stopTearsDownTheWebViewUnregistersTheReceiversClearsTheSessionAndFinishes() {
        final RuntimeFixture runtime = RuntimeFixture.launch();
        // Taken before stop, because webView() gives null once the WebView is removed.
        final ShadowWebView webView = runtime.shadowWebView();

        runtime.stop();

        assertNull(runtime.webView());
        assertTrue(webView.wasDestroyCalled());
        // No receiver for the overlay broadcasts may remain after stop.
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(receiver.intentFilter.hasAction(SystemUIVisibilityIntentHandler.SYSTEM_UI_VISIBILITY));
            assertFalse(receiver.intentFilter.hasAction(PrivacyModeIntentHandler.PRIVACY_MODE_ON));
        }
        // Stop also clears the session's device context and finishes the activity.
        assertNull(session().getDeviceContext());
        assertTrue(runtime.activity.isFinishing());
    }

    /**
     * The skill icon host: every https URL of this JVM answers 200 with a PNG of WIDTH x 1 pixels.
     */
    static final class IconServer extends URLStreamHandler {
        /**
         * Width of every PNG served, checked against the icon that is set.
         */
        static final int WIDTH = 3;

        /** Installs the server once per JVM (java.net.URL is shared by every Robolectric sandbox). */
        static void install() {
            try {
                // The factory can be set only once per JVM; a second call throws an Error.
                // Returning null for other protocols leaves their default handlers in place.
                URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new IconServer() : null);
            } catch (Error alreadyInstalled) {
                // Installed by an earlier test.
            }
        }

        @Override
        protected URLConnection openConnection(final URL url) throws IOException {
            final ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A fresh WIDTH by 1 RGB PNG is encoded for each connection.
            ImageIO.write(new BufferedImage(WIDTH, 1, BufferedImage.TYPE_INT_RGB), "png", png);
            // The connection does no I/O: it answers 200, serves the PNG bytes and has no
            // certificates.
            return new HttpsURLConnection(url) {
                @Override public int getResponseCode() { return 200; }
                @Override public InputStream getInputStream() { return new ByteArrayInputStream(png.toByteArray()); }
                @Override public void connect() { }
                @Override public void disconnect() { }
                @Override public boolean usingProxy() { return false; }
                @Override public String getCipherSuite() { return null; }
                @Override public Certificate[] getLocalCertificates() { return null; }
                @Override public Certificate[] getServerCertificates() { return null; }
            };
        }
    }

    /**
     * A WebView that keeps the last key event dispatched to it (Robolectric's WebView has no page
     * to receive it).
     */
    @Implements(WebView.class)
    public static class KeyRecordingWebView extends ShadowWebView {
        /**
         * Null until a key event reaches the WebView.
         */
        KeyEvent lastKey;

        @Implementation
        protected boolean dispatchKeyEvent(KeyEvent event) {
            lastKey = event;
            // Returning true marks the event consumed, as a page taking the key would.
            return true;
        }
    }
}
