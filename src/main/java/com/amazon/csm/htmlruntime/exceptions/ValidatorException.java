/*
 * Checked exception for validation failures; handlers that catch HtmlRuntimeException also catch
 * it.
 */
package com.amazon.csm.htmlruntime.exceptions;

public class ValidatorException extends HtmlRuntimeException {

    public ValidatorException(String detailMessage) {
        super(detailMessage);
    }

    public ValidatorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
