/*
 * Hosts client HTML in an Android WebView and carries messages between native code and the page.
 * loadUrl resets the client state, builds a fresh source interceptor, creates or reuses the
 * WebView, registers the JavaScript interface under a newly generated name and loads the URL with
 * filtered headers, showing the overlay only when the host changes. Outgoing messages are dropped
 * until onClientInitialized marks the client ready; after that they are turned into JavaScript
 * calls and run on the WebView's thread through post. The WebViewClient blocks all navigation and
 * serves intercepted SDK and message requests, and clear tears the WebView down and wipes its
 * storage so the next loadUrl starts from nothing.
 */
package com.amazon.csm.htmlruntime.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.amazon.csm.htmlruntime.R;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.metrics.Metric;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.metrics.MinervaUtils;
import com.amazon.csm.htmlruntime.skill.SkillAssetCache;
import com.amazon.csm.htmlruntime.web.interceptor.SDKSelector;
import com.amazon.csm.htmlruntime.web.interceptor.SDKMessageInterceptor;
import com.amazon.csm.htmlruntime.web.interceptor.SDKSourceInterceptor;
import com.amazon.csm.htmlruntime.web.message.incoming.Message;
import com.amazon.csm.htmlruntime.web.message.incoming.MessageExtensionMessage;
import com.amazon.csm.htmlruntime.web.message.outgoing.AlexaJavaScriptInterface;
import com.amazon.csm.htmlruntime.web.message.outgoing.ExtensionsMessageHandler;
import com.amazon.csm.htmlruntime.web.message.outgoing.OutgoingMessageHandler;
import com.amazon.csm.htmlruntime.web.ui.WebViewOverlay;
import com.amazon.csm.htmlruntime.web.ui.animation.Fade;
import com.amazon.csm.htmlruntime.web.ui.animation.FadeType;
import com.amazon.devices.minerva.Dimension;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Concrete implementation of {@link BrowserContainer} that hosts the client html in an Android {@link WebView}.
 */
public class WebViewBrowserContainer implements BrowserContainer {
    private static final Logger LOG = Log.getLogger(WebViewBrowserContainer.class);
    /**
     * Template passed to the token manager's getGuid; the name the page actually sees is generated
     * on each load.
     */
    private static final String JS_INTERFACE_OBJECT_TEMPLATE_NAME = JavaScriptClientTokens.ALEXA;
    /**
     * Tag used to find a WebView already in the frame layout, so one left there is reused instead
     * of a second being added.
     */
    static final String WEB_VIEW_TAG = "webview";

    private final Activity context;
    /**
     * URL of the latest load; null before the first load and after clear, which makes isNewHost
     * return true.
     */
    private String currentUrl;
    /**
     * Name the interface was last registered under, kept so the next injection can remove it
     * first.
     */
    private String previousJavascriptInterfaceName;
    private final SessionManager sessionManager;
    /**
     * Replaced on every loadUrl; null until the first load, which shouldInterceptRequest checks
     * before using it.
     */
    private SDKSourceInterceptor sourceInterceptor;
    private final SDKMessageInterceptor messageInterceptor;
    private final OutgoingMessageHandler outgoingMessageHandler;
    private final AlexaJavaScriptInterface alexaJavaScriptInterface;
    private final HttpHeaderFilter httpHeaderFilter;
    private final SkillAssetCache skillAssetCache;
    private final Gson gson;
    /**
     * Null before the first loadUrl and again after clear; callers check it before use.
     */
    private WebView webView;
    private WebViewOverlay overlay;
    /**
     * Gates sendMessage: only CLIENT_INITIALIZED lets messages reach the page.
     */
    private BrowserContainerState state;
    /**
     * Non-null once the fade-in has started for the current WebView.
     */
    private Fade fadeAnimation;
    private final MetricsPublisher metricsPublisher;
    private SDKSelector sdkSelector;

    /**
     * Constructor used for dependency injection.
     *
     * @param context {@link Activity} used to access WebView
     * @param outgoingMessageHandler {@link OutgoingMessageHandler} used to forward serialized messages from the WebView
     * @param sessionManager the {@link SessionManager} instance for this app instance
     * @param httpHeaderFilter the HTTP header filter to use
     * @param skillAssetCache the skill assets cache
     * @param metricsPublisher the metrics publisher.
     * @param sdkSelector the SDK selector used to select the SDK to use given the configuration file.
     */
    public WebViewBrowserContainer(
            final Activity context,
            final OutgoingMessageHandler outgoingMessageHandler,
            final SessionManager sessionManager,
            final HttpHeaderFilter httpHeaderFilter,
            final SkillAssetCache skillAssetCache,
            final MetricsPublisher metricsPublisher,
            final SDKSelector sdkSelector) {
        // guard against null
        if (context == null) {
            // Required dependencies fail fast with IllegalArgumentException.
            throw new IllegalArgumentException(("context is null"));
        }
        if (outgoingMessageHandler == null) {
            throw new IllegalArgumentException(("outgoingMessageHandler is null"));
        }
        if (sessionManager == null) {
            throw new IllegalArgumentException(("sessionManager is null"));
        }
        if (httpHeaderFilter == null) {
            throw new IllegalArgumentException(("httpHeaderFilter is null"));
        }
        if (skillAssetCache == null) {
            throw new IllegalArgumentException("skillAssetCache is null");
        }

        // Unlike the other dependencies, a missing metrics publisher does not stop construction;
        // it is only logged.
        if(metricsPublisher == null)
            LOG.error("Metrics Publisher is null");

        // set members
        this.context = context;
        this.sessionManager = sessionManager;
        this.outgoingMessageHandler = outgoingMessageHandler;
        // The interface gets a default rate-limit filter plus a separate filter, built with
        // argument 100, keyed by the extensions action, so extension messages are limited apart
        // from other actions.
        this.alexaJavaScriptInterface = new AlexaJavaScriptInterface(
                new AlexaRateLimitFilter(),
                new HashMap<String, AlexaRateLimitFilter>() {{
                    // The map is built as an anonymous HashMap subclass whose instance initializer
                    // adds this single entry.
                    put(ExtensionsMessageHandler.ACTION, new AlexaRateLimitFilter(100));
                }},
                this.outgoingMessageHandler,
                this.sessionManager);
        // Created once and kept across loads, unlike the source interceptor, which is rebuilt on
        // every loadUrl.
        this.messageInterceptor = new SDKMessageInterceptor(new AlexaRateLimitFilter(), this.outgoingMessageHandler);
        this.httpHeaderFilter = httpHeaderFilter;
        this.skillAssetCache = skillAssetCache;
        this.gson = new Gson();
        // Starting uninitialized means any message sent before the page reports ready is dropped.
        this.state = BrowserContainerState.CLIENT_NOT_INITIALIZED;
        this.sdkSelector = sdkSelector;
        this.metricsPublisher = metricsPublisher;
    }

    @Override
    public synchronized void loadUrl(final String url, final Map<String, String> headers) {
        LOG.verbose("#loadUrl - url: " + url);
        // Messages are dropped again until the newly loaded page calls onClientInitialized.
        state = BrowserContainerState.CLIENT_NOT_INITIALIZED;
        // Rebuilt so it uses the session's current token manager.
        sourceInterceptor = createSourceInterceptor();
        LOG.verbose("#loadUrl - sourceInterceptor reset");

        boolean isNewHost = isNewHost(url);

        currentUrl = url;
        if (webView == null) {
            LOG.info("WebView is null, initializing");
            initializeWebView();
            LOG.verbose("#loadUrl - WebView initialized");
        } else {
            LOG.verbose("#loadUrl - WebView already exists");
        }

        injectJavascriptInterface();

        final Map<String, String> finalHeaders = httpHeaderFilter.getValidHeaders(headers);
        LOG.debug("loadUrl loading url: " + currentUrl + " [" + getHeadersString(finalHeaders) + "]");
        webView.loadUrl(currentUrl, finalHeaders);
        // The overlay's URL is refreshed on every load, even when the overlay is not shown.
        overlay.updateURL(currentUrl);
        if (isNewHost) {
            LOG.info("New host, displaying overlay");
            overlay.updateLaunchSequenceFlag(true);
            overlay.show();
        }
        LOG.verbose("#loadUrl - complete");
    }

    /**
     * Wraps an AssetManager, whose formatter draws on the session token manager, together with the
     * SDK selector.
     */
    private SDKSourceInterceptor createSourceInterceptor() {
        ReplacementFormatter formatter = new ReplacementFormatter(sessionManager.getTokenManager());
        return new SDKSourceInterceptor(new AssetManager(context, formatter), sdkSelector);
    }

    /**
     * Returns true whenever the hosts cannot be compared: either URL null, a failed parse, or a
     * URI without a host, so doubtful cases show the overlay.
     */
    private boolean isNewHost(final String url) {
        Uri currentUri;
        Uri newUri;

        if(currentUrl != null && url != null) {
            currentUri = Uri.parse(currentUrl);
            newUri = Uri.parse(url);
        } else {
            LOG.verbose("#isNewHost - currentUrl or newUrl is null");
            return true;
        }

        // Either parse result being null is treated as a new host.
        if(currentUri == null || newUri == null) {
            return true;
        }

        LOG.verbose("#isNewHost - currentUrl and newUrl are both valid URIs");
        final String currentHost = currentUri.getHost();
        final String newHost = newUri.getHost();
        // A URI without a host, such as about:blank or a relative path, counts as a new host.
        if (currentHost == null || newHost == null) {
            return true;
        }

        LOG.verbose("#isNewHost - currentHost and newHost are both present - current: " +
            currentHost + ", new: " + newHost);

        // host names are compared case-insensitively
        return !Objects.equals(currentHost.toLowerCase(Locale.ENGLISH), newHost.toLowerCase(Locale.ENGLISH));
    }

    /**
     * Joins entries as key=value separated by a comma and space, in the map's iteration order.
     * Example: {A=1, B=2} gives "A=1, B=2"; an empty map gives an empty string.
     */
    private String getHeadersString(Map<String, String> headers) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(key);
            sb.append('=');
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Null messages are ignored; messages arriving in any state other than CLIENT_INITIALIZED are
     * dropped, not queued.
     */
    @Override
    public synchronized void sendMessage(final Message<?> message) {
        if (null == message) {
            LOG.warn("#sendMessage: null message, ignoring");
            return;
        }
        LOG.debug(String.format("#sendMessage message: %s", message));
        switch (state) {
            case CLIENT_INITIALIZED:
                sendMessageToWebView(message);
                break;
            default:
                LOG.debug("#sendMessage: client not initialized, ignoring");
        }
    }

    /**
     * Extension messages go to their own callback; every other message is serialized with Gson and
     * passed to the page's __dispatchMessage function.
     */
    private void sendMessageToWebView(final Message<?> message) {
        if (message instanceof MessageExtensionMessage) {
            sendExtensionMessageToWebView((MessageExtensionMessage) message);
        }
        else {
            String json = gson.toJson(message);
            LOG.debug(String.format("sendMessage json: %s", json));
            final String jsCallback = formatJavaScriptCallback(json);
            // Checked here and again inside the runnable, since clear can null the field after
            // posting and before the runnable runs.
            if (webView == null) {
                LOG.error("#sendMessageToWebView WebView is null, message not sent.");
                return;
            }
            webView.post(new Runnable() {
                @Override
                public void run() {
                    LOG.debug(String.format("#sendMessageToWebView#post: javascript callback: %s", jsCallback));
                    // Reads the field at run time so a WebView destroyed since posting is not
                    // used.
                    final WebView webView = WebViewBrowserContainer.this.webView;
                    if (webView == null) {
                        LOG.error("#sendMessageToWebView#post WebView is null, message not sent.");
                        return;
                    }
                    // No result callback is given, so the script's return value is discarded.
                    webView.evaluateJavascript(jsCallback, null);
                }
            });
        }
    }

    /**
     * Builds the call from the message's callback name and its JSON. Example: callback onExt with
     * JSON {"a":1} gives javascript:onExt({"a":1});.
     */
    private void sendExtensionMessageToWebView(MessageExtensionMessage message) {
        final String jsCallback = String.format("javascript:%s(%s);", message.getCallbackFunction(), message.toJsonString());
        webView.post(new Runnable() {
            @Override
            public void run() {
                LOG.debug(String.format("#sendExtensionMessageToWebView javascript callback: %s", jsCallback));
                final WebView webView = WebViewBrowserContainer.this.webView;
                if (webView == null) {
                    LOG.error("#sendExtensionMessageToWebView#post WebView is null, message not sent.");
                    return;
                }
                webView.evaluateJavascript(jsCallback, null);
            }
        });
    }

    /**
     * Package-private. Example: {"type":"x"} becomes
     * javascript:window.__dispatchMessage({"type":"x"});.
     */
    String formatJavaScriptCallback(String json) {
        return String.format("javascript:window.__dispatchMessage(%s);", json);
    }

    /**
     * Switches on message delivery for the loaded page, counts the initialization and records the
     * metrics at once.
     */
    @Override
    public synchronized void onClientInitialized() {
        state = BrowserContainerState.CLIENT_INITIALIZED;
        metricsPublisher.incrementCount(Metric.INITIALIZED_COUNT.getName());
        metricsPublisher.recordMetrics();
    }

    /**
     * Passes a launch flag of false, unlike loadUrl on a host change; an empty string stands in
     * for the URL after clear.
     */
    @Override
    public void showOverlay() {
        if (overlay != null) {
            String url = currentUrl == null ? "" : currentUrl;
            overlay.updateURL(url);
            overlay.updateLaunchSequenceFlag(false);
            overlay.show();
        } else {
            LOG.info("No operation performed. Overlay is null");
        }
    }

    @Override
    public void hideOverlay() {
        // The overlay exists only after the first initializeWebView; clear does not null it, so
        // these calls keep working after teardown.
        if (overlay != null) {
            overlay.hide();
        } else {
            LOG.info("No operation performed. Overlay is null");
        }
    }

    @Override
    public void hideOverlayWithFade() {
        if (overlay != null) {
            overlay.hideWithFade();
        } else {
            LOG.info("No operation performed. Overlay is null");
        }
    }

    /**
     * Refreshes the URL but leaves the launch flag as last set.
     */
    @Override
    public void toggleOverlay() {
        if (overlay != null) {
            String url = currentUrl == null ? "" : currentUrl;
            overlay.updateURL(url);
            overlay.toggle();
        } else {
            LOG.info("No operation performed. Overlay is null");
        }
    }

    /**
     * Returns false without a WebView; otherwise the WebView's own result tells whether the key
     * was consumed.
     */
    @Override
    public boolean emitKeyEvent(final KeyEvent keyEvent) {
        LOG.debug("#emitKeyEvent");
        if (webView == null) {
            LOG.info("WebView is null, key event not emitted.");
            return false;
        }
        return webView.dispatchKeyEvent(keyEvent);
    }

    /**
     * Returns false without a WebView; otherwise the overlay decides whether it handled the key
     * code.
     */
    @Override
    public boolean forwardKeyEventToOverlay(final int keyCode) {
        LOG.debug("#forwardKeyEventToOverlay");
        return webView != null && overlay.remoteInputHandled(keyCode);
    }

    /**
     * currentUrl is cleared even when there is no WebView, so the next load always counts as a new
     * host. The view is detached from its parent, blanked, paused, wiped and destroyed in that
     * order, and the field is nulled last.
     */
    @Override
    public synchronized void clear() {
        currentUrl = null;
        if (webView == null) {
            LOG.debug("#clear webview already torn down");
            return;
        }

        LOG.debug("#clear tearing down webview");
        // Messages sent after teardown are dropped.
        state = BrowserContainerState.CLIENT_NOT_INITIALIZED;

        hideOverlay();
        webView.setVisibility(View.INVISIBLE);

        ((ViewManager) webView.getParent()).removeView(webView);

        // Replaces the page content before the view is paused and destroyed.
        webView.loadUrl("about:blank");
        webView.onPause();
        // Runs while webView is still set, because the cleanup dereferences the field.
        cleanupWebViewStorage();
        webView.removeAllViews();
        // pauseTimers pauses timers for all WebViews in the process; initializeWebView resumes
        // them.
        webView.pauseTimers();
        webView.destroy();
        webView = null;
        // Lets the next WebView fade in again on its first finished page.
        fadeAnimation = null;
    }

    /**
     * Removes history, form data, every cookie from the app-wide CookieManager and all web storage
     * data; run both at creation and at teardown, so each load cycle starts without persisted
     * state.
     */
    private void cleanupWebViewStorage() {
        webView.clearHistory();

        webView.clearFormData();
        // A null callback means removal completes asynchronously with no notification.
        CookieManager.getInstance().removeAllCookies(null /* ValueCallback<Boolean> */);

        // the following is used by indexedDB, webSQL, and localStorage elements
        final WebStorage webStorage = WebStorage.getInstance();
        if (webStorage != null) {
            LOG.debug("#cleanupWebViewStorage deleting all storage API data");
            webStorage.deleteAllData();
        }
    }

    /**
     * Reuses the tagged WebView in webview_frame if one is there, else creates one filling the
     * frame. A new overlay is built on every call, and storage is wiped before the view is
     * configured.
     */
    private void initializeWebView() {
        final FrameLayout frameLayout = (FrameLayout) context.findViewById(R.id.webview_frame);
        webView = (WebView) frameLayout.findViewWithTag(WEB_VIEW_TAG);
        if (webView == null) {
            webView = new WebView(context);
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            webView.setTag(WEB_VIEW_TAG);
            // Index 0 places the WebView beneath any other children of the frame.
            frameLayout.addView(webView, 0);
        }

        // ensure webview is receiving events
        webView.onResume();
        // Undoes the process-wide timer pause done by clear.
        webView.resumeTimers();

        // Start with it invisible. Once in the screen and ready to go, it'll
        // be displayed
        webView.setVisibility(View.INVISIBLE);

        // Built with the session's skill identifier.
        overlay = new WebViewOverlay(context, skillAssetCache, metricsPublisher, sessionManager.getSkillIdentifier());

        cleanupWebViewStorage();
        configureWebView();
    }

    /**
     * Installs the WebViewClient, which blocks navigation and intercepts requests, plus the chrome
     * client, then applies settings that turn on JavaScript and turn off file and content access,
     * DOM storage, popups and saved form data.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        final WebViewClient browserClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // block all navigation away from the loaded page
                LOG.info("#shouldOverrideUrlLoading - blocked URL from loading");
                // Returning true cancels the navigation, so only loadUrl can change the page.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // block all navigation away from the loaded page
                LOG.info("#shouldOverrideUrlLoading - blocked URL request from loading");
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
                final String url = webResourceRequest.getUrl().toString();
                LOG.verbose("configureWebView shouldInterceptRequest URL: " + url);
                // Every request is checked for the SDK version metric, whether or not it is
                // intercepted.
                emitVersionMetric(url);

                // SDK source requests are tried first and counted; message requests second; null
                // lets the WebView load the resource normally.
                if (sourceInterceptor != null && sourceInterceptor.shouldInterceptRequest(url)) {
                    metricsPublisher.incrementCount(Metric.SDK_REQUESTED_COUNT.getName());
                    return sourceInterceptor.response(url);
                }
                if (messageInterceptor.shouldInterceptRequest(url)) {
                    return messageInterceptor.response(url);
                }
                return null;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The fade starts at most once for each WebView; clear() resets fadeAnimation.
                if (fadeAnimation == null) {
                    fadeAnimation = new Fade();
                    fadeAnimation.start(FadeType.IN, webView);
                }

                // Counted on every finished page, not only the first.
                metricsPublisher.incrementCount(Metric.FIRST_PAINT_COUNT.getName());
            }
        };

        final OzWebChromeClient browserChrome = new OzWebChromeClient();

        // Used together with the wide viewport and overview mode settings below.
        webView.setInitialScale(1);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(browserChrome);
        webView.setWebViewClient(browserClient);
        // Remote debugging is on only in a debuggable build.
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        final WebSettings settings = webView.getSettings();

        // Content and file access are off, so the page cannot read content: or file: URIs.
        settings.setAllowContentAccess(false);

        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setAppCacheEnabled(false);

        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);

        // no built in zoom controls
        settings.setBuiltInZoomControls(false);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // webSQL databases are not supported
        settings.setDatabaseEnabled(false);

        // not showing zoom controls
        settings.setDisplayZoomControls(false);
        // zoom is supported but there is no UI for it
        settings.setSupportZoom(true);

        // DOM storage is off, so page scripts cannot persist localStorage data.
        settings.setDomStorageEnabled(false);

        settings.setGeolocationEnabled(false);

        // popups are not supported
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(false);

        // Required for the page's scripts and the JavaScript interface.
        settings.setJavaScriptEnabled(true);

        settings.setLoadWithOverviewMode(true);

        settings.setLoadsImagesAutomatically(true);

        settings.setNeedInitialFocus(true);

        settings.setMediaPlaybackRequiresUserGesture(false);
        // An HTTPS page may not load any HTTP subresource.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        settings.setUseWideViewPort(true);
    }

    /**
     * Removes the previous name before adding a new one, so only one name exposes the same
     * interface object. It runs before webView.loadUrl because, on Android, interface changes take
     * effect with the next page load.
     */
    private void injectJavascriptInterface() {
        // remove any previously injected javascript interface
        if (previousJavascriptInterfaceName != null) {
            webView.removeJavascriptInterface(previousJavascriptInterfaceName);
        }

        // the interface name is a generated identifier rather than a fixed name
        final String identifier = sessionManager.getTokenManager().getGuid(JS_INTERFACE_OBJECT_TEMPLATE_NAME);
        LOG.debug("Adding Alexa JavaScript interface");
        webView.addJavascriptInterface(alexaJavaScriptInterface, identifier);

        previousJavascriptInterfaceName = identifier;
    }

    /**
     * Matches the URL against the SDK script pattern and, on a match, tags the version count with
     * 1 when the segment after cdn is non-empty, 2 when only the version path segment is
     * non-empty, and 0 when both are empty. Non-matching URLs add nothing. Any exception or
     * AssertionError is logged and swallowed, so a metric failure never breaks request
     * interception.
     */
    private void emitVersionMetric(String url) {
        final String REGEX = "https://cdn\\.?(?<beta>\\w*)?\\.html\\.games\\.alexa\\.a2z\\.com/alexa-html/(?<version>\\w*)/alexa-html\\.?\\w*?\\.m?js";
        String version = "";
        String beta = null;

        int sdkversion = 0;

        try {
            Pattern p = Pattern.compile(REGEX);
            Matcher m = p.matcher(url);
            if (m.matches()) {
                // Groups are read by index: 1 is the named beta group and 2 the version group.
                beta = m.group(1);
                version = m.group(2);

                if (versionRegexFieldExists(beta)) {
                    sdkversion = 1;
                } else if (versionRegexFieldExists(version)) {
                    sdkversion = 2;
                }

                metricsPublisher.addDimension(Metric.VERSION_COUNT.getName(), new Dimension(
                            MinervaUtils.MinervaCustomDimensions.SDK_VERSION_TYPE.getDimension(),
                            Integer.toString(sdkversion), Dimension.Type.DOUBLE));

                metricsPublisher.incrementCount(Metric.VERSION_COUNT.getName());
            }
        } catch (AssertionError | Exception e) {
            LOG.error("Error in emitting metric: " + Metric.VERSION_COUNT.getName() + " " + e.toString());
        }
    }

    /**
     * Null and empty both count as absent, since an optional group that did not take part returns
     * null and \w* can match nothing.
     */
    private boolean versionRegexFieldExists(String regexField) {
        return regexField != null && !regexField.isEmpty();
    }
}
