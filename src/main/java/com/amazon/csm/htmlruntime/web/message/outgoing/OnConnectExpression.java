package com.amazon.csm.htmlruntime.web.message.outgoing;

/**
 * Interface for an expression of a call when a connection is established
 */
interface OnConnectExpression {
    /**
     * Single abstract method, so callers can pass a lambda.
     */
    void onConnect();
}
