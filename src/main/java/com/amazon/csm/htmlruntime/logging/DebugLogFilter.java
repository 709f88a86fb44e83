/*
 * Drops VERBOSE and DEBUG messages unless debug logging was enabled at construction; other levels
 * always pass.
 */
package com.amazon.csm.htmlruntime.logging;

class DebugLogFilter implements LogFilter {

    private final boolean isDebugLogEnabled;

    DebugLogFilter(final boolean isDebugLogEnabled) {
        this.isDebugLogEnabled = isDebugLogEnabled;
    }

    @Override
    public boolean isFiltered(final LogLevel logLevel) {
        return !isDebugLogEnabled && (logLevel == LogLevel.VERBOSE || logLevel == LogLevel.DEBUG);
    }
}
