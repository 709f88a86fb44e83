package com.amazon.csm.htmlruntime.web;

import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * Class to generate WebResourceResponse object
 *
 * The only purpose of this class is to allow injecting new instances
 * of WebResourceResponse for the purposes of unit testing
 */
public class WebResourceResponseFactory {

    /**
     * Shared instance for normal use. The package-private constructor lets tests in this package
     * supply a subclass.
     */
    public static final WebResourceResponseFactory INSTANCE = new WebResourceResponseFactory();

    WebResourceResponseFactory() {}

    /**
     * Generate and return a new WebResourceResponse object
     * @param mimeType The MIME type of the data, e.g. "text/html". Cannot be null.
     * @param encoding The encoding of the data. Cannot be null.
     * @param statusCode the status code needs to be >= 100
     * @param responseString the status message of the response, cannot be empty
     * @param responseHeaders Map of header name-value pairs to include in the response
     * @param data The input stream that provides the content of the resource. Cannot be null.
     * @return new instance of WebResourceResponse
     */
    public WebResourceResponse create(final String mimeType, final String encoding,
                                      final int statusCode, final String responseString,
                                      final Map<String, String> responseHeaders,
                                      final InputStream data) {
        // Arguments pass through unchanged, and a new response is built on every call. Any
        // validation of status or phrase happens in the platform constructor.
        return new WebResourceResponse(mimeType, encoding, statusCode, responseString,
                responseHeaders, data);
    }

}
