/*
 * Log severities listed from VERBOSE up to CRITICAL.
 */
package com.amazon.csm.htmlruntime.logging;

public enum LogLevel {

    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    CRITICAL

}
