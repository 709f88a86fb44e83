/*
 * Builds log lines that name their source by putting a fixed name before each message.
 */
package com.amazon.csm.htmlruntime.logging;

/**
 * Prefixes each message with the name of the class that logs it.
 */
public class NamedLogMessageFormatter implements LogMessageFormatter {

    private final String name;

    public NamedLogMessageFormatter(final String name) {
        this.name = name;
    }

    @Override
    public String format(final String message) {
        // Example: with name "Session" and message "started", the result is "Session: started".
        return name + ": " + message;
    }
}
