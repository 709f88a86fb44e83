/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): how a client binds and
 * unbinds its service.
 */
package amazon.speech.simclient.common;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds and unbinds a client's service.
 */
public interface ServiceConnectionManager {
    /**
     * @return Whether the bind was accepted.
     */
    boolean bind(Context context, Intent intent, ServiceConnection connection);

    void unbind(Context context, ServiceConnection connection);
}
