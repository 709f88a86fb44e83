package com.amazon.csm.htmlruntime.web;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

/**
 * Filters requests when the count passed to the filter exceeds the limit.
 */
public class AlexaRateLimitFilter {

    private static final int DEFAULT_MAX_REQUESTS_PER_SECOND = 4;

    private static final long SECONDS_IN_MILLIS = 1000L;

    private static final Logger LOG = Log.getLogger(AlexaRateLimitFilter.class);

    private final int maxRequestsPerSecond;

    private final long capacityRefreshMilliseconds;

    private long capacity;
    private long lastTokenRefreshTimestamp;

    public AlexaRateLimitFilter() {
        this(DEFAULT_MAX_REQUESTS_PER_SECOND);
    }

    public AlexaRateLimitFilter(int maxRequestsPerSecond) {
        if (maxRequestsPerSecond <= 0) {
            throw new IllegalArgumentException("maxRequestsPerSecond must be positive");
        }

        this.maxRequestsPerSecond = maxRequestsPerSecond;
        // This is integer division. At 4 per second one token is added every 250 ms; at 3 per
        // second, every 333 ms.
        this.capacityRefreshMilliseconds = SECONDS_IN_MILLIS / this.maxRequestsPerSecond;

        // The bucket starts full, so the first maxRequestsPerSecond calls pass immediately.
        this.capacity = maxRequestsPerSecond;
        this.lastTokenRefreshTimestamp = System.currentTimeMillis();
    }

    /**
     * Tries to pass the filter, which means attempting to obtain a token. This result is then used
     * to return rate limit headers to the client; a successful result will allow the client to
     * request, while a failed result will block it.
     */
    public synchronized RateLimitResult tryPassFilter() {
        final long currentTimeMilliseconds = System.currentTimeMillis();
        final long timestampDifference = currentTimeMilliseconds - lastTokenRefreshTimestamp;

        long tokensToAdd = timestampDifference / capacityRefreshMilliseconds;

        // The difference is negative only if the clock moved backwards. Clamping keeps capacity
        // from shrinking.
        if (tokensToAdd < 0) {
            LOG.critical("timestamp difference is negative: " + timestampDifference);
            tokensToAdd = 0;
        }

        capacity = Math.min(maxRequestsPerSecond, capacity + tokensToAdd);
        // The timestamp moves forward only by whole intervals, so the remainder carries over. For
        // example, 600 ms at 250 ms adds 2 tokens and moves the timestamp 500 ms.
        lastTokenRefreshTimestamp += (tokensToAdd * capacityRefreshMilliseconds);

        // Continuing the example, 250 - 100 gives 150 ms until the next token.
        final long timeToNextRefreshMilliseconds = capacityRefreshMilliseconds
                - (currentTimeMilliseconds - lastTokenRefreshTimestamp);

        LOG.verbose("Alexa request -  current timestamp: " + currentTimeMilliseconds +
                ", previous token refresh: " + lastTokenRefreshTimestamp + ", time since last " +
                "refresh: " + timestampDifference + ", next token refresh in: " +
                    (timeToNextRefreshMilliseconds) + ", updated capacity: " + capacity);

        // A rejected call consumes nothing.
        final boolean isSuccessful = capacity > 0;
        capacity = isSuccessful ? capacity - 1 : capacity;

        // This counts the intervals still missing after this call plus the partial one. For
        // example, with max 4 and capacity 1: (4-1-1)*250 + 150 = 650.
        final long timeToFullRefreshMilliseconds = ((maxRequestsPerSecond - capacity - 1)
                * capacityRefreshMilliseconds) + timeToNextRefreshMilliseconds;

        return new RateLimitResult(isSuccessful,
                maxRequestsPerSecond,
                (int)capacity, // The flow here allows casting to int because 0 <= capacity <= maxRequestsPerSecond <= Integer.MAX_VALUE
                (capacity > 0) ? 0 : (int)timeToNextRefreshMilliseconds,
                (int)timeToFullRefreshMilliseconds);
    }
}
