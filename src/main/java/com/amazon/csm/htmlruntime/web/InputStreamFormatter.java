package com.amazon.csm.htmlruntime.web;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for formatting content input streams before they are returned from {@code shouldInterceptRequest()} of application's WebViewClient
 */
public interface InputStreamFormatter {
    /**
     * Formats the given stream
     * @param inputStream stream to format
     * @return the formatted stream
     * @throws IOException when the stream cannot be read
     */
    InputStream format(InputStream inputStream) throws IOException;
}
