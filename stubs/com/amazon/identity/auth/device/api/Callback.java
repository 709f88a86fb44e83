// Stand-in of the sign-in service (MAP): told the result of a request.
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/**
 * Told the result of a sign-in service request.
 */
public interface Callback {

    void onSuccess(Bundle result);

    void onError(Bundle error);
}
