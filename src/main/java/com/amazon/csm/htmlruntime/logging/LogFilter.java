/*
 * Decides per level whether a message is dropped; true means drop.
 */
package com.amazon.csm.htmlruntime.logging;

public interface LogFilter {

    boolean isFiltered(final LogLevel logLevel);

}
