package com.amazon.csm.htmlruntime.web.interceptor;

/**
 * Maps a CDN script URL to a locally bundled SDK path, always under the fixed version.
 */
public class SDKSelector {
    private static final String[] IIFE_SDK_FILENAMES = new String[]{"alexa-html.js", "alexa-html.min.js"};
    private static final String[] ESM_SDK_FILENAMES = new String[]{"alexa-html.mjs", "alexa-html.min.mjs"};
    private static final String GA_DISTRO = "v1";

    private static final String SDK_PATH_FORMAT = "sdk/%s/%s";
    private static final String IIFE_SDK_FILENAME = "alexa-html.js";
    private static final String IIFE_SDK_MIN_FILENAME = "alexa-html.min.js";
    private static final String ESM_SDK_FILENAME = "alexa-html.mjs";
    private static final String ESM_SDK_MIN_FILENAME = "alexa-html.min.mjs";



    public SDKSelector() {
    }

    /**
     * Generate a SDK file path from a given script URL
     * The expected format is sdk/<version>/<filename>
     * Example: sdk/v1/alexa-html.js
     * @param scriptURL CDN url
     * @return SDK file path, or null if the URL doesn't name a known SDK file
     */
    public String getSdkPathFromUrl(String scriptURL) {
        // The URL's own version segment is ignored, e.g. ".../alexa-html/v2/alexa-html.min.js"
        // gives "sdk/v1/alexa-html.js".
        String version = getVersionFrom();
        String fileName = getFileNameFrom(scriptURL);


        if (fileName == null || version == null) {
            return null;
        }

        return String.format(SDK_PATH_FORMAT, getVersionFrom(), getFileNameFrom(scriptURL));
    }

    /**
     * Generates the filename from a given script URL
     * @param scriptURL CDN url
     * @return Null if it doesn't look like an SDK file. Otherwise one of alexa-html.js or alexa-html.mjs
     */
    private String getFileNameFrom(String scriptURL) {
        // Substring match on the whole URL; minified and plain names both map to the unminified
        // file. A null URL throws.
        for (String iifeName : IIFE_SDK_FILENAMES) {
            if (scriptURL.contains(iifeName))
                return IIFE_SDK_FILENAME;
        }
        for (String esmName : ESM_SDK_FILENAMES) {
            if (scriptURL.contains(esmName))
                return ESM_SDK_FILENAME;
        }

        return null;
    }

    /**
     * Version is hardcoded for our release.
     */
    private String getVersionFrom() {
        return GA_DISTRO;
    }
}
