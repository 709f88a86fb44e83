package com.amazon.csm.htmlruntime.web;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Filters custom headers according to the specification in the HTML language specification.
 */
public class HttpHeaderFilter {
    private static final String AUTHORIZATION_HEADER_NAME = "authorization";
    private static final String LOWER_CUSTOM_HEADER_PREFIX = "x-";
    private static final String UPPER_CUSTOM_HEADER_PREFIX = "X-";

    /**
     * Returns a Map containing only the valid headers according to the specification in the HTML
     * language specification.
     *
     * A valid header is a header whose key is one of [Authorization, x-*, X-*]. The keys are not
     * case-sensitive.
     * @param headers Potentially-invalid headers
     * @return all headers from {@code headers} that are valid
     */
    public Map<String, String> getValidHeaders(final Map<String, String> headers) {
        // Null input yields an empty map, never null.
        if (headers == null) {
            return new HashMap<String, String>();
        }
        Map<String, String> validHeaders = new HashMap<String, String>();
        for (Map.Entry<String, String> currentHeaderEntry : headers.entrySet()) {
            if (isValidHeader(currentHeaderEntry.getKey())) {
                // The original key casing and the value are kept as-is, including a null value.
                validHeaders.put(currentHeaderEntry.getKey(), currentHeaderEntry.getValue());
            }
        }
        return validHeaders;
    }

    /**
     * Indicates whether a header is valid according to the specification in the HTML
     * language specification.
     *
     * A valid header is a header whose key is one of [Authorization, x-*, X-*]. The keys are not
     * case-sensitive.
     * @param key String key of HTTP header
     * @return true if the header is valid
     */
    private boolean isValidHeader(String key) {
        // Only "authorization" is compared ignoring case. The prefix test accepts exactly "x-" or
        // "X-", so "X-Foo" passes and "Cookie" does not. Null keys are rejected.
        return (key != null && (AUTHORIZATION_HEADER_NAME.equals(key.toLowerCase(Locale.ENGLISH))
                || key.startsWith(LOWER_CUSTOM_HEADER_PREFIX)
                || key.startsWith(UPPER_CUSTOM_HEADER_PREFIX)));
    }
}
