package com.amazon.csm.htmlruntime.web;

import java.io.InputStream;

/**
 * Formatter that does not format, simply returns the stream
 */
public class NoOpFormatter implements InputStreamFormatter{
    /**
     * Returns the same stream object without reading it.
     */
    @Override
    public InputStream format(InputStream inputStream) {
        return inputStream;
    }
}
