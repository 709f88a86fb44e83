/*
 * Serves the SDK script from local files instead of the CDN. A request is intercepted only while
 * canRespond is true and the whole URL matches SDK_REGEX. SDKSelector maps the URL to a local path
 * such as "sdk/v1/alexa-html.js", and FileOpener opens it. After the first successful open, no
 * further requests are intercepted. A null return means no substitute response.
 */
package com.amazon.csm.htmlruntime.web.interceptor;

import android.webkit.WebResourceResponse;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.FileOpener;
import com.amazon.csm.htmlruntime.web.HttpStatusCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * {@link ResponseInterceptor} implementation for interception of requests sent to retrieve Alexa HTML SDK.
 */
public class SDKSourceInterceptor implements ResponseInterceptor {
    /**
     * Example: ".../alexa-html/v1/alexa-html.min.js" matches. The version segment may be any word,
     * but SDKSelector always uses v1.
     */
    private static final String SDK_REGEX = "https://cdn\\.html\\.games\\.alexa\\.a2z\\.com/alexa-html/\\w*/alexa-html\\.?\\w*?\\.m?js";
    private static final String MIME_TYPE = "application/javascript";
    private static final String UTF_8_ENCODING = "utf-8";
    private static final Logger LOG = Log.getLogger(SDKSourceInterceptor.class);
    private final Map<String, String> headers = new HashMap<String, String>() {{
        put("Access-Control-Allow-Origin", "*");
    }};
    private final FileOpener fileOpener;
    private final SDKSelector sdkSelector;
    /**
     * True from construction and set false once an SDK file opens; nothing here sets it back.
     */
    private boolean canRespond;

    public SDKSourceInterceptor(FileOpener fileOpener, SDKSelector sdkSelector) {
        this.fileOpener = fileOpener;
        this.sdkSelector = sdkSelector;

        canRespond = true;
    }

    @Override
    public boolean shouldInterceptRequest(String url) {
        // Pattern.matches needs the entire URL to match, so a URL with a query string appended is
        // not intercepted.
        return canRespond && Pattern.matches(SDK_REGEX, url);
    }

    @Override
    public WebResourceResponse response(String url) {
        String sdkPathFromUrl = sdkSelector.getSdkPathFromUrl(url);
        if (sdkPathFromUrl == null) {
            return null;
        } else {
            return loadSDKResponse(sdkPathFromUrl);
        }
    }

    private WebResourceResponse loadSDKResponse(String sdkPath) {
        LOG.debug("#loadSDKResponse");

        try {
            InputStream responseBody = fileOpener.open(sdkPath);
            // Set only after open succeeds, so an IOException leaves interception enabled for a
            // later request.
            canRespond = false;

            return new WebResourceResponse(
                    MIME_TYPE,
                    UTF_8_ENCODING,
                    HttpStatusCode.OK.toInt(),
                    HttpStatusCode.OK.toString(),
                    headers,
                    responseBody
            );
        } catch (IOException e) {
            LOG.error(String.format("Failed to load SDK: %s", e));
            return null;
        }
    }
}
