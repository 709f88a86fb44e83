package com.amazon.csm.htmlruntime.web;

/**
 * Encapsulation of the state of the rate limit at a given point in time.
 *
 * This will typically be created as the result of a call to
 * AlexaRateLimitFilter.tryPassFilter(). The attributes of this class
 * can be used to indicate state to higher-level layers, e.g.
 * by setting HTTP headers.
 */
public final class RateLimitResult {
    /**
     * This is an immutable snapshot. All fields are final and set once in the constructor.
     */
    private final boolean isSuccessful;
    private final int maxRequestsPerSecond;
    private final int requestsRemaining;
    private final int millisecondsUntilNextRequest;
    private final int millisecondsUntilFullReset;

    /**
     * Values are stored without checks. From tryPassFilter, requestsRemaining already excludes
     * this request's token, and millisecondsUntilNextRequest is 0 whenever requestsRemaining is
     * above 0.
     */
    public RateLimitResult(boolean isSuccessful,
                    int maxRequestsPerSecond,
                    int requestsRemaining,
                    int millisecondsUntilNextRequest,
                    int millisecondsUntilFullReset) {
        this.isSuccessful = isSuccessful;
        this.maxRequestsPerSecond = maxRequestsPerSecond;
        this.requestsRemaining = requestsRemaining;
        this.millisecondsUntilNextRequest = millisecondsUntilNextRequest;
        this.millisecondsUntilFullReset = millisecondsUntilFullReset;
    }

    /**
     * Whether this request is allowable, i.e. if the rate limit has remaining capacity.
     */
    public boolean isSuccessful() {
        return isSuccessful;
    }

    /**
     * The maximum number of requests the rate limit will allow per second.
     */
    public int getMaxRequestsPerSecond() {
        return maxRequestsPerSecond;
    }

    /**
     * The number of additional requests that can be allowed by the rate limit.
     */
    public int getRequestsRemaining() {
        return requestsRemaining;
    }

    /**
     * The milliseconds until the next requests can be successful.
     */
    public int getMillisecondsUntilNextRequest() {
        return millisecondsUntilNextRequest;
    }

    /**
     * The milliseconds until the state of the rate limit returns to 0 capacity consumed.
     */
    public int getMillisecondsUntilFullReset() {
        return millisecondsUntilFullReset;
    }
}
