package com.amazon.csm.htmlruntime.web;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper class around android.content.res.AssetManager in order to format the input stream
 */
public class AssetManager implements FileOpener {

    private final android.content.res.AssetManager assetManager;
    private final InputStreamFormatter formatter;

    /**
     * Constructor will attach a NoOpFormatter object (which will not change the stream)
     * @param context non-null Android context
     */
    AssetManager(Context context) {
        this(context, new NoOpFormatter());
    }

    /**
     * Constructor to add a custom formatter (also useful for testing)
     * @param context non-null Android context
     * @param typedInputStreamFormatter custom formatter
     */
    AssetManager(Context context, InputStreamFormatter typedInputStreamFormatter) {
        // The context must be non-null. The platform asset manager is fetched once here.
        assetManager = context.getAssets();
        formatter = typedInputStreamFormatter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public InputStream open(String fileName) throws IOException {
        InputStream inputStream = assetManager.open(fileName);
        // Every opened asset passes through the formatter, which may return a different stream
        // than the one opened.
        return formatter.format(inputStream);
    }
}
