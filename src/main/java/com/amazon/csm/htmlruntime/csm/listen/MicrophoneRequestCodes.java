package com.amazon.csm.htmlruntime.csm.listen;

/**
 * Even though the Listen Api has an onListenError callback, the microphone errors are defined here,
 * to keep the API easy to interpret.
 */
public enum MicrophoneRequestCodes {

    /**
     * Codes 301 to 303 are the recognised errors; 399 is the catch-all.
     */
    MIC_ALREADY_OPEN(301, "microphone-already-open"),
    REQUEST_OPEN_UNSUPPORTED(302, "request-open-unsupported"),
    PERMISSION_DENIED(303, "permission-denied"),
    UNKNOWN(399, "unknown");

    private Integer code;
    private String reason;

    MicrophoneRequestCodes(Integer code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    /**
     * This int lookup sits alongside Enum.valueOf(String). Any unmatched code, including
     * negatives, maps to UNKNOWN instead of throwing.
     */
    public static MicrophoneRequestCodes valueOf(int val) {

        for (MicrophoneRequestCodes microphoneRequestCodes : MicrophoneRequestCodes.values()) {
            if (microphoneRequestCodes.code == val) {
                return microphoneRequestCodes;
            }
        }

        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }
}
