package com.amazon.csm.htmlruntime.web.message.outgoing;

/**
 * Interface for an expression of a call after the connection has failed to connect
 */
interface OnConnectionFailureExpression {
    /**
     * Single abstract method, so callers can pass a lambda.
     */
    void onConnectionFailure();
}
