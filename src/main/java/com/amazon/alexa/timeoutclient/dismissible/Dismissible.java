package com.amazon.alexa.timeoutclient.dismissible;

import android.os.ParcelUuid;

/**
 * Something the timeout service can bring back to the front or dismiss.
 */
public interface Dismissible {

    /**
     * Bring this client back to the front.
     *
     * @param uuid The id of the client the request is for.
     */
    void handleResumeRequest(ParcelUuid uuid);

    /**
     * Dismiss this client, because it has timed out.
     *
     * @param uuid The id of the client the request is for.
     */
    void handleDismissRequest(ParcelUuid uuid);
}
