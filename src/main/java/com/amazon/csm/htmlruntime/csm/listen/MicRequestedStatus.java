/*
 * Status values for microphone request messages; toString gives the lowercase text sent to the
 * browser, such as opened.
 */
package com.amazon.csm.htmlruntime.csm.listen;

public enum MicRequestedStatus {

    OPENED("opened"),
    CLOSED("closed"),
    ERROR("error");

    private String action;

    MicRequestedStatus(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return this.action;
    }
}
