/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): binds through
 * Context.bindService, whose connection arrives later on the main thread.
 */
package amazon.speech.simclient.common;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds with {@link Context#bindService}; the connection is reported asynchronously.
 */
public class AsyncServiceConnectionManager implements ServiceConnectionManager {
    @Override
    public boolean bind(final Context context, final Intent intent, final ServiceConnection connection) {
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbind(final Context context, final ServiceConnection connection) {
        context.unbindService(connection);
    }
}
