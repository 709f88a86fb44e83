/*
 * Checked base exception for the HTML runtime, carrying a message and optionally the underlying
 * cause.
 */
package com.amazon.csm.htmlruntime.exceptions;

public class HtmlRuntimeException extends Exception {

    public HtmlRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public HtmlRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
