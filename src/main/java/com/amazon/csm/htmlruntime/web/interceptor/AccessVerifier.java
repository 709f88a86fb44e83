package com.amazon.csm.htmlruntime.web.interceptor;

import java.util.Map;

/**
 * General component used to verify if requested data can be loaded. It consults {@code Map} of allowed
 * URL/hostnames to check if given {@code String} is allowed.
 */
public class AccessVerifier {
    private final Map<String, Boolean> allowedList;

    public AccessVerifier(Map<String, Boolean> allowedList) {
        this.allowedList = allowedList;
    }

    /**
     * Checks if given {@param requestedData} is granted access.
     * @return "true" if access is granted
     */
    public boolean isAllowed(String requestedData) {
        // Only key presence counts, so an entry mapped to false still grants access; the Boolean
        // value is never read.
        return allowedList.containsKey(requestedData);
    }
}
