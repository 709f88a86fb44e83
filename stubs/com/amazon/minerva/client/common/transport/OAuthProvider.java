// Stand-in of the Minerva metrics SDK: where the uploader gets the access token of authenticated
// metrics.
package com.amazon.minerva.client.common.transport;

/**
 * Supplies the access token the uploader authenticates with.
 */
public interface OAuthProvider {

    /**
     * @return the access token
     * @throws Exception when there is none; the uploader then sends unauthenticated metrics
     */
    String getAccessToken() throws Exception;
}
