package com.amazon.csm.htmlruntime.web;

import java.util.Map;

/**
 * Rate limit HTTP headers returned to the web client.
 */
public final class RateLimitHeaders {

    /**
     * This header is returned by the server with information about the "refresh" rate of this
     * rate limit. It indicates how long the web client must wait to receive the maximum allowed
     * capacity again. E.g. The web Client maximum requests allowed per second is 5, and there
     * has been 5 successful attempts, next attempt will give the Client back the entire capacity in
     * {@code RESET} milliseconds from now
     */
    public static final String RESET = "X-RateLimit-Reset";

    /**
     * Information about possible future attempts to call the server, should return how many
     * more attempts are possible in the future
     */
    public static final String REMAINING = "X-RateLimit-Remaining";

    /**
     * Information about requests allowed per second by the server
     */
    public static final String LIMIT = "X-RateLimit-Limit";

    /**
     * This header is returned by the server with information about the "refresh" rate of this
     * rate limit. It returns towards a possible next attempt to call the server, should
     * return 0 if token capacity is greater 0 or next_token_refresh if capacity not > 0
     */
    public static final String NEXT_REQUEST = "X-RateLimit-NextRequest";

    /**
     * Internal constant for working with CORS headers, allowing us to expose additional headers
     * in the servers response besides the default headers.
     */
    public static final String EXPOSE_HEADERS = "Access-Control-Expose-Headers";

    /**
     * The class holds only constants and static methods.
     */
    private RateLimitHeaders() {} // prevents instantiation

    /**
     * This method is used to return the current rate limit state to the web client.
     * @param result The current rate limit state. If this value is null, an IllegalArgumentException
     *               will be thrown.
     * @param httpHeaders The headers Map to which the attributes of {@code result} will be added.
     *                    This parameter must not be null
     * @throws IllegalArgumentException if {@code result} or {@code httpHeaders} is null
     */
    public static void addResultToHttpHeaders(final RateLimitResult result,
                                              final Map<String, String> httpHeaders) {
        // Both checks run before any put, so a null argument leaves the map untouched. The five
        // header names overwrite any existing entries with the same names.
        if (result == null) {
            throw new IllegalArgumentException("result is null");
        }
        if (httpHeaders == null) {
            throw new IllegalArgumentException("httpHeaders is null");
        }

        // This header is not part of the rate limit protocol headers, but is
        // necessary for the headers to be accessible by the client.
        httpHeaders.put(EXPOSE_HEADERS, getExposedHeaders());

        // Maximum number of requests allowed per second
        httpHeaders.put(LIMIT, Integer.toString(result.getMaxRequestsPerSecond()));

        // How many more requests does the client can do
        httpHeaders.put(REMAINING, Integer.toString(result.getRequestsRemaining()));

        // 0 if REMAINING > 0, otherwise how long to wait for a request capacity > 0
        httpHeaders.put(NEXT_REQUEST, Integer.toString(result.getMillisecondsUntilNextRequest()));

        // How long to wait for this rate limit to be refreshed fully (give the client full capacity)
        httpHeaders.put(RESET, Integer.toString(result.getMillisecondsUntilFullReset()));
    }

    /**
     *
     * @return returns all rate limit headers as -- String, comma separated
     */
    public static String getExposedHeaders() {
        // This list must name exactly the rate limit headers set above. Client script can read
        // only headers listed in Access-Control-Expose-Headers. The result is "X-RateLimit-Limit,
        // X-RateLimit-Remaining, X-RateLimit-NextRequest, X-RateLimit-Reset".
        return RateLimitHeaders.LIMIT + ", "
                + RateLimitHeaders.REMAINING + ", "
                + RateLimitHeaders.NEXT_REQUEST + ", "
                + RateLimitHeaders.RESET;
    }
}
