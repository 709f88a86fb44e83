/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): the handle by which
 * SimClient makes and finds one kind of client.
 */
package amazon.speech.simclient.common;

import android.content.Context;

/**
 * Names one kind of client for {@link SimClient}: it tells whether the client's service exists
 * and makes the client.
 *
 * @param <T> The client's type.
 */
public abstract class SimClientServiceHandle<T extends BaseClient<?>> {
    private final Class<T> mClientClass;

    protected SimClientServiceHandle(final Class<T> clientClass) {
        mClientClass = clientClass;
    }

    /**
     * @return Whether the client's service exists on the device.
     */
    protected abstract boolean serviceExists(Context context);

    /**
     * @return A new client, binding its service.
     */
    protected abstract T createClient(Context context);

    T cast(final Object client) {
        return mClientClass.cast(client);
    }
}
