package com.amazon.csm.htmlruntime.web.interceptor;

import android.webkit.WebResourceResponse;

/**
 * Interface for cross-service web resources interception.
 */
public interface ResponseInterceptor {

    /**
     * Checks whether given URL should be intercepted by current interceptor.
     * @param url URL of requested web resource
     * @return true if web resource should be intercepted
     */
    boolean shouldInterceptRequest(String url);

    /**
     * Modifies or blocks given request.
     * @param url URL of requested web resource
     * @return response to be sent instead of web resource
     */
    WebResourceResponse response(String url);
}
