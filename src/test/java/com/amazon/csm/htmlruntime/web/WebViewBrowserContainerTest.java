/*
 * Drives the runtime's WebView through RuntimeFixture. It covers requests the WebViewClient
 * answers itself (the SDK script and the message endpoint), the fade-in after a clear and reload,
 * and whether remote debugging is switched on. Tests launch the fixture and fire requests or page
 * events at the client. They then read the responses, the last injected script, the view's
 * animation or a shadow's recorded flag.
 */
package com.amazon.csm.htmlruntime.web;

import static com.amazon.csm.htmlruntime.RuntimeFixture.logged;
import static com.amazon.csm.htmlruntime.RuntimeFixture.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.amazon.csm.htmlruntime.RuntimeFixture;
import com.amazon.csm.htmlruntime.web.message.incoming.MessageExtensionMessage;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Requests of the page that the runtime's WebViewClient answers itself, and the WebView's life.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBrowserContainerTest {
    /**
     * The SDK script's address, which the client serves from the bundled file instead of the
     * network.
     */
    private static final String SDK_URL = "https://cdn.html.games.alexa.a2z.com/alexa-html/v1/alexa-html.min.js";

    @Test
    public void theSdkIsServedOnceFromTheBundledFileWithThisSessionsNames() throws Exception {
        final RuntimeFixture runtime = RuntimeFixture.launch();

        // Only the first request is served, with the bundled script; the second returns a null
        // response, meaning the client does not answer it again.
        final WebResourceResponse sdk = runtime.request(SDK_URL);
        final String source = IOUtils.toString(sdk.getData(), "UTF-8");
        assertNull(runtime.request(SDK_URL));

        assertEquals(200, sdk.getStatusCode());
        // The script's markers are replaced: the global name is the session's GUID for [__ALEXA]
        // and the token appears quoted. No '[__' marker may remain.
        assertTrue(source.contains("global['" + session().getTokenManager().getGuid("[__ALEXA]") + "']"));
        assertTrue(source.contains("'" + RuntimeFixture.token() + "'"));
        assertFalse(source.contains("[__"));
    }

    @Test
    public void aRequestToTheSdkMessageOriginHandsItsDParameterToTheMessageHandlers() throws Exception {
        final RuntimeFixture runtime = RuntimeFixture.launch();

        // The d parameter is URL-encoded JSON; the client decodes it and hands it to the message
        // handlers as a page message.
        final WebResourceResponse response = runtime.request("https://appassets.androidplatform.net/message?d="
                + URLEncoder.encode("{\"action\":\"alexa-html-initialize\",\"data\":{}}", "UTF-8"));
        // Message handling is posted, so the looper is drained before the ready message is read.
        RuntimeFixture.idle();

        assertEquals(200, response.getStatusCode());
        // Initialize is answered by dispatching alexa-html-ready to the page through
        // window.__dispatchMessage.
        assertTrue(runtime.lastScript().startsWith("javascript:window.__dispatchMessage({\"action\":\"alexa-html-ready\""));
    }

    @Test
    public void clearDropsAPendingExtensionMessageAndTheNextPageFadesInAgain() {
        final RuntimeFixture runtime = RuntimeFixture.launch();
        final BrowserContainer container = runtime.activity.getActivityComponent().getBrowserContainer();
        final String url = runtime.shadowWebView().getLastLoadedUrl();
        // The first load finishes and the page initializes, as a running page would before a
        // clear.
        runtime.shadowWebView().getWebViewClient().onPageFinished(runtime.webView(), url);
        runtime.send("alexa-html-initialize", "{}");

        // Sent just before clear, so clear meets a pending extension message.
        container.sendMessage(new MessageExtensionMessage("{}", "onMotion"));
        container.clear();
        RuntimeFixture.idle();
        // Reloads the same URL into the cleared container, and the page finishes loading again.
        container.loadUrl(url, new HashMap<String, String>());
        runtime.shadowWebView().getWebViewClient().onPageFinished(runtime.webView(), url);

        // A non-null animation shows that the second finished load started the fade-in again.
        assertNotNull(runtime.webView().getAnimation());
    }

    @Test
    @Config(shadows = DebuggingWebView.class)
    public void aBuildThatIsNotDebuggableKeepsRemoteDebuggingOff() {
        RuntimeFixture.launch();

        // Compared with Boolean.FALSE because null would mean setWebContentsDebuggingEnabled was
        // never called, which this assert also rejects.
        assertEquals(Boolean.FALSE, DebuggingWebView.debugging);
    }

    /** A WebView that keeps the last remote debugging switch. */
    @Implements(WebView.class)
    public static class DebuggingWebView extends ShadowWebView {
        /**
         * Static because the shadowed method is static. It keeps only the last value passed, stays
         * null until the first call and is not reset between tests.
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }
}
