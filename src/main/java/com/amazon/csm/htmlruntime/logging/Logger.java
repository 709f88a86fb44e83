/*
 * Front end for logging: each level method checks the filter, formats the message, then hands it
 * to the output, picking the output overload by whether a throwable was given. All three
 * collaborators are fixed at construction and must be non-null.
 */
package com.amazon.csm.htmlruntime.logging;

public class Logger {

    private final LoggerOutput sourceLogger;
    private final LogMessageFormatter logMessageFormatter;
    private final LogFilter logFilter;


    public Logger(final LoggerOutput sourceLogger,
                  final LogMessageFormatter logMessageFormatter,
                  final LogFilter logFilter) {
        // Fails fast here so log() never has to null-check its collaborators.
        if (sourceLogger == null) {
            throw new IllegalArgumentException("sourceLogger is null");
        }
        if (logMessageFormatter == null) {
            throw new IllegalArgumentException("logMessageFormatter is null");
        }
        if (logFilter == null) {
            throw new IllegalArgumentException("logFilter is null");
        }
        this.sourceLogger = sourceLogger;
        this.logMessageFormatter = logMessageFormatter;
        this.logFilter = logFilter;
    }

    public void verbose(final String msg) {
        log(LogLevel.VERBOSE, msg);
    }

    public void debug(final String msg) {
        log(LogLevel.DEBUG, msg);
    }

    public void info(final String msg) {
        log(LogLevel.INFO, msg);
    }

    public void warn(final String msg) {
        log(LogLevel.WARN, msg);
    }

    public void error(final String msg) {
        log(LogLevel.ERROR, msg);
    }

    public void error(final String msg, final Throwable tr) {
        log(LogLevel.ERROR, msg, tr);
    }

    public void critical(final String msg) {
        log(LogLevel.CRITICAL, msg);
    }

    public void critical(final String msg, final Throwable tr) {
        log(LogLevel.CRITICAL, msg, tr);
    }

    private void log(final LogLevel logLevel, final String msg) {
        // Passing null sends the call down the no-throwable branch below.
        log(logLevel, msg, null);
    }

    private void log(final LogLevel logLevel, final String msg, final Throwable tr) {
        // The filter runs first, so a filtered message is never formatted; the caller still builds
        // the string argument, though.
        if (!logFilter.isFiltered(logLevel)) {
            final String message = logMessageFormatter.format(msg);
            // A null throwable passed to error or critical also lands here and uses the
            // two-argument output.
            if (tr == null) {
                sourceLogger.log(logLevel, message);
            } else {
                sourceLogger.log(logLevel, message, tr);
            }
        }
    }
}
