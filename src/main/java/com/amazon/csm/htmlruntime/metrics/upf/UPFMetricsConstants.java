/*
 * Defines the metric names for the start and handle-message directives as a directive prefix
 * followed by dot-separated outcome segments; the two session-token fatal names add one more
 * segment to the start directive's Fatal prefix.
 */
package com.amazon.csm.htmlruntime.metrics.upf;

public class UPFMetricsConstants {

    /**
     * Each full name below is its own literal rather than being built from a prefix, so editing a
     * prefix leaves the full names unchanged.
     */
    public static final String START_DIRECTIVE_METRIC_PREFIX = "StartDirective";
    public static final String START_DIRECTIVE_SUCCESS_METRIC = "StartDirective.Success";
    public static final String START_DIRECTIVE_FATAL_METRIC_PREFIX = "StartDirective.Fatal";
    public static final String START_DIRECTIVE_NO_SESSION_TOKEN_FATAL_METRIC = "StartDirective.Fatal.SessionTokenAbsent";
    public static final String START_DIRECTIVE_SESSION_TOKEN_DECODE_FATAL_METRIC = "StartDirective.Fatal.SessionTokenFailure";
    public static final String HANDLE_MESSAGE_DIRECTIVE_METRIC_PREFIX = "HandleMessageDirective";
    public static final String HANDLE_MESSAGE_DIRECTIVE_SUCCESS_METRIC = "HandleMessageDirective.Success";
    public static final String HANDLE_MESSAGE_DIRECTIVE_FATAL_METRIC = "HandleMessageDirective.Fatal";
}
