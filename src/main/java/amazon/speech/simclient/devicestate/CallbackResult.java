package amazon.speech.simclient.devicestate;

/**
 * Result of a device state service call, as named by the string the service sends with each
 * callback (read with {@link #valueOf(String)}).
 */
public enum CallbackResult {
    /** The call succeeded. */
    SUCCESS,
    /** The call failed. */
    ERROR,
    /** The call failed and may succeed if made again. */
    ERROR_RETRY
}
