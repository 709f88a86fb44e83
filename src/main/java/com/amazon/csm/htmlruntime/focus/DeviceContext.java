/*
 * Immutable holder of a session's device context token. getToken returns exactly the value given
 * to the constructor, null included.
 */
package com.amazon.csm.htmlruntime.focus;

/**
 * The device context of a session, serialised by Gson as {"token":..}.
 */
public class DeviceContext {
    private final String token;

    public DeviceContext(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
