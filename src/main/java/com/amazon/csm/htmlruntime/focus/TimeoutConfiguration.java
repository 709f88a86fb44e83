package com.amazon.csm.htmlruntime.focus;

/**
 * A simple POJO to hold timeout configuration
 */
public class TimeoutConfiguration {

    public int timeoutInSeconds;

    /**
     * Package-private, so only code in this package, such as the extractor, creates instances.
     */
    TimeoutConfiguration(int timeoutInSeconds) {
        this.timeoutInSeconds = timeoutInSeconds;
    }
}
