package amazon.speech.simclient.devicestate;

/**
 * Receives the result of {@link DeviceStateClient#retrieveDeviceIdleTime}.
 */
public interface IdleTimeCallback {
    /**
     * @param result The result of the call.
     * @param idleTime The device's idle time in milliseconds, or -1 unless the result is SUCCESS.
     */
    void onResult(CallbackResult result, long idleTime);
}
