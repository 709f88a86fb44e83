/*
 * Maps each supported HTTP status to its numeric code and reason phrase, which toInt and toString
 * read back.
 */
package com.amazon.csm.htmlruntime.web;

public enum HttpStatusCode {
    OK(new StatusTuple(200, "OK")),
    UNAUTHORIZED(new StatusTuple(401, "UNAUTHORIZED")),
    TOO_MANY_REQUESTS(new StatusTuple(429, "TOO MANY REQUESTS")),
    INTERNAL_SERVER_ERROR(new StatusTuple(500, "INTERNAL SERVER ERROR")),;

    private StatusTuple status;

    private HttpStatusCode(StatusTuple status) {
        this.status = status;
    }

    public int toInt() {
        return status.code;
    }

    /**
     * Returns the phrase rather than the constant name, e.g. TOO_MANY_REQUESTS gives "TOO MANY
     * REQUESTS".
     */
    @Override
    public String toString() {
        return status.value;
    }
}
