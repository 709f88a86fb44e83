// Stand-in of the sign-in service (MAP): the account authenticator it passes to a
// sub-authenticator along with each request; nothing here calls it.
package com.amazon.dcp.sso;

/**
 * The sign-in service's account authenticator.
 */
public interface IAmazonAccountAuthenticator {
}
