package amazon.speech.simclient.devicestate;

/**
 * Receives the result of submitting or removing a cloud traffic allow list through
 * {@link DeviceStateClient}.
 */
public interface EventAndDirectiveExemptionCallback {
    /**
     * @param result The result of the call.
     * @param allSucceeded Whether every operation succeeded; always false unless the result is
     *                     SUCCESS.
     */
    void onResult(CallbackResult result, boolean allSucceeded);
}
