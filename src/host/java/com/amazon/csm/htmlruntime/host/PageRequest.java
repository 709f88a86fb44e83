/*
 * A fixed WebResourceRequest that Start hands to the WebView client's shouldInterceptRequest to
 * stand in for a page fetching a subresource. Only the URL varies: the request is never for the
 * main frame, never a redirect and never from a gesture, and it is always a GET with no headers.
 */
package com.amazon.csm.htmlruntime.host;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Map;

/**
 * A GET request from the page (not its main frame).
 */
public final class PageRequest implements WebResourceRequest {
    private final Uri url;

    public PageRequest(final Uri url) {
        this.url = url;
    }

    @Override
    public Uri getUrl() {
        return url;
    }

    @Override
    public boolean isForMainFrame() {
        return false;
    }

    @Override
    public boolean isRedirect() {
        return false;
    }

    @Override
    public boolean hasGesture() {
        return false;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // The empty map is immutable, so a client that tries to add a header gets
        // UnsupportedOperationException.
        return Map.of();
    }
}
