package com.amazon.csm.htmlruntime.csm.listen;

/**
 * To be used when a request to local Alexa component is made to provide mic state info.
 *
 */
public enum MicStatus {

    /**
     * toString returns the lowercase form, as used in the state log.
     */
    OPEN("open"),
    CLOSED("closed");

    private String action;

    MicStatus(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return this.action;
    }
}
