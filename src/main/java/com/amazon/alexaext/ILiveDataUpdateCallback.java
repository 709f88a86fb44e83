package com.amazon.alexaext;

/**
 * The return value tells the caller whether the update request was accepted.
 */
public interface ILiveDataUpdateCallback {
    /**
     * Callback function to ask Aspen for the new update.
     * @param name Name of livedata
     * @param payload If available, null otherwise
     * @return if success callback received, false otherwise
     */
    boolean invokeLiveDataUpdate(String name, String payload);
}
