/*
 * Holds one numeric status code with its reason phrase for HttpStatusCode.
 */
package com.amazon.csm.htmlruntime.web;

class StatusTuple {
    public int code;
    public String value;

    StatusTuple(int code, String value) {
        this.code = code;
        this.value = value;
    }
}
