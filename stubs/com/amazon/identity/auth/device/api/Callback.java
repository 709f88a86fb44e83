// Stand-in of the sign-in service (MAP): told the result of a request. This device's one caller
// passes none, so it has no members.
package com.amazon.identity.auth.device.api;

/**
 * Told the result of a sign-in service request.
 */
public interface Callback {
}
