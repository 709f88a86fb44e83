/*
 * Writes a formatted message at a level, with or without a throwable.
 */
package com.amazon.csm.htmlruntime.logging;

public interface LoggerOutput {

    void log(final LogLevel level, final String msg);

    void log(final LogLevel level, final String msg, final Throwable tr);
}
