package com.amazon.csm.htmlruntime.web.message.outgoing;

/**
 * Interface for an expression of a call after a message failed.
 */
interface OnMessageFailureExpression {
    /**
     * Single abstract method, so callers can pass a lambda.
     */
    void onMessageFailure();
}
