package com.amazon.csm.htmlruntime.web;

import java.io.IOException;
import java.io.InputStream;

/**
 * Simple interface for abstraction of Android's AssetManager, useful for testing
 */
public interface FileOpener {
    /**
     * Throws IOException when the named file cannot be opened.
     */
    InputStream open(String fileName) throws IOException;
}
