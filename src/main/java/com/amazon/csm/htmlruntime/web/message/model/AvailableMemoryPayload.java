package com.amazon.csm.htmlruntime.web.message.model;

/**
 * Holds whole megabytes only. The caller does the conversion, so any fraction of a megabyte is
 * already dropped.
 */
public class AvailableMemoryPayload {

    public AvailableMemoryPayload(long availableMemory) {
        this.availableMemoryInMB = availableMemory;
    }

    /** Amount of free memory available on the device in MB. */
    private long availableMemoryInMB;
}
