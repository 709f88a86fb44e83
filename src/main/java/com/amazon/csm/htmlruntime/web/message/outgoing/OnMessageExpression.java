package com.amazon.csm.htmlruntime.web.message.outgoing;

/**
 * Interface for an expression of a call after we've received a message
 */
interface OnMessageExpression {
    /**
     * @param message is the primary payload for our message
     */
    void onMessage(String message);
}
