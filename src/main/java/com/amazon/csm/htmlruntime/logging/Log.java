/*
 * Builds Logger instances that write to Android's log under one tag, with debug and verbose output
 * turned off.
 */
package com.amazon.csm.htmlruntime.logging;

public final class Log {

    private static final String TAG = "CSM_HtmlRuntime";

    private Log() {

    }

    public static Logger getLogger(final String className) {
        return new Logger(new AndroidLogger(TAG), new NamedLogMessageFormatter(className), new DebugLogFilter(false));
    }

    public static Logger getLogger(final Class<?> clazz) {
        return getLogger(clazz.getSimpleName());
    }

}
