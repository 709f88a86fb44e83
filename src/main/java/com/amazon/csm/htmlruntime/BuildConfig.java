package com.amazon.csm.htmlruntime;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");

    public static final String APPLICATION_ID = "com.amazon.csm.htmlruntime";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "general";

    public static final int VERSION_CODE = -1;

    public static final String VERSION_NAME = "";

    public static final boolean DEBUG_LOG_ENABLED = BuildConfig.DEBUG;

}
