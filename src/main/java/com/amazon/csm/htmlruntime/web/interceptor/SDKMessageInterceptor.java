/*
 * Treats WebView requests to a fixed asset-host prefix as messages from the page. Each call first
 * asks the rate limit filter and adds its result to the response headers. If the request passes,
 * the "d" query parameter is decoded and given to OutgoingMessageHandler. The status is
 * too-many-requests when the filter rejects, OK when handling succeeds and internal-server-error
 * when any step throws. Every response has an empty body and allows any origin.
 */
package com.amazon.csm.htmlruntime.web.interceptor;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.AlexaRateLimitFilter;
import com.amazon.csm.htmlruntime.web.HttpStatusCode;
import com.amazon.csm.htmlruntime.web.RateLimitHeaders;
import com.amazon.csm.htmlruntime.web.RateLimitResult;
import com.amazon.csm.htmlruntime.web.WebResourceResponseFactory;
import com.amazon.csm.htmlruntime.web.message.outgoing.OutgoingMessageHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link ResponseInterceptor} implementation for interception of requests sent by Alexa HTML SDK to pass messages
 * to Alexa HTML Runtime.
 */
public class SDKMessageInterceptor implements ResponseInterceptor {
    private static final String SDK_MESSAGE_URL = "https://appassets.androidplatform.net";
    private static final Logger LOG = Log.getLogger(SDKMessageInterceptor.class);
    private final AlexaRateLimitFilter rateLimitFilter;
    private final OutgoingMessageHandler outgoingMessageHandler;
    private final WebResourceResponseFactory webResourceResponseFactory;

    public SDKMessageInterceptor(AlexaRateLimitFilter rateLimitFilter,
                                 OutgoingMessageHandler outgoingMessageHandler) {
        this(rateLimitFilter, outgoingMessageHandler, WebResourceResponseFactory.INSTANCE);
    }

    /**
     * Package-private so another response factory can be supplied; each of the three dependencies
     * is required, and null throws IllegalArgumentException.
     */
    SDKMessageInterceptor(AlexaRateLimitFilter rateLimitFilter,
                          OutgoingMessageHandler outgoingMessageHandler,
                          WebResourceResponseFactory webResourceResponseFactory) {
        if (rateLimitFilter == null) throw new IllegalArgumentException("rateLimitFilter is null");
        if (outgoingMessageHandler == null) throw new IllegalArgumentException("outgoingMessageHandler is null");
        if (webResourceResponseFactory == null) throw new IllegalArgumentException("webResourceResponseFactory is null");

        this.rateLimitFilter = rateLimitFilter;
        this.outgoingMessageHandler = outgoingMessageHandler;
        this.webResourceResponseFactory = webResourceResponseFactory;
    }

    @Override
    public boolean shouldInterceptRequest(String url) {
        // A null URL yields false here, whereas response throws on null.
        return url != null && url.startsWith(SDK_MESSAGE_URL);
    }

    @Override
    public WebResourceResponse response(String url) {
        if (url == null) throw new IllegalArgumentException("url is null");

        LOG.debug("configureWebView intercepted request");
        Uri uri = Uri.parse(url);
        // A new map is built on each call because the rate-limit result headers are written into
        // it, so values from one call are not carried into the next response.
        Map<String, String> responseHeaders = new HashMap<String, String>() {{
            put("Access-Control-Allow-Origin", "*");
        }};
        InputStream responseBody = new ByteArrayInputStream("".getBytes());

        // The filter is asked before the payload is read, so a rejected request never reaches the
        // outgoing handler.
        RateLimitResult rateLimitResult = rateLimitFilter.tryPassFilter();
        RateLimitHeaders.addResultToHttpHeaders(rateLimitResult, responseHeaders);

        if (rateLimitResult.isSuccessful() == false) {
            LOG.error("WebViewBrowserContainer#configureWebView too many requests sent to Alexa service");

            return webResourceResponseFactory.create(
                    "text/html",
                    "utf-8",
                    HttpStatusCode.TOO_MANY_REQUESTS.toInt(),
                    HttpStatusCode.TOO_MANY_REQUESTS.toString(),
                    responseHeaders,
                    responseBody
            );
        } else {
            try {
                // If "d" is absent this is null and URLDecoder.decode throws, which ends in the
                // internal-server-error response below. For example, "d=%7B%22a%22%3A1%7D" yields
                // {"a":1}.
                String payload = uri.getQueryParameter("d");
                payload = URLDecoder.decode(payload, "UTF-8");
                LOG.debug(String.format("configureWebView processing JSON: %s", payload));
                // An exception thrown by the handler is caught below as well, so the page gets an
                // error status instead of OK.
                outgoingMessageHandler.handle(payload);

                return webResourceResponseFactory.create(
                        "text/html",
                        "utf-8",
                        HttpStatusCode.OK.toInt(),
                        HttpStatusCode.OK.toString(),
                        responseHeaders,
                        responseBody
                );
            } catch (Exception e) {
                LOG.error("configureWebView failed to process message", e);
            }

            // Reached only when the try block threw.
            return webResourceResponseFactory.create(
                    "text/html",
                    "utf-8",
                    HttpStatusCode.INTERNAL_SERVER_ERROR.toInt(),
                    HttpStatusCode.INTERNAL_SERVER_ERROR.toString(),
                    responseHeaders,
                    responseBody
            );
        }
    }
}
