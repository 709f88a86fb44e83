/*
 * Rewrites a message's text before it reaches the output.
 */
package com.amazon.csm.htmlruntime.logging;

public interface LogMessageFormatter {

    String format(final String message);

}
