// Stand-in of the sign-in service (MAP): where a sub-authenticator answers a request.
package com.amazon.dcp.sso;

import android.os.Bundle;

/**
 * Receives a sub-authenticator's answer to a request.
 */
public interface ISubAuthenticatorResponse {

    void onResult(Bundle result);

    void onError(int errorCode, String errorMessage);
}
