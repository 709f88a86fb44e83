/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): keeps one client per
 * handle.
 */
package amazon.speech.simclient.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one client for each {@link SimClientServiceHandle} registered with it.
 */
public class SimClient {
    private final Map<SimClientServiceHandle<?>, BaseClient<?>> mClients = new HashMap<>();

    /**
     * Makes the handle's client unless one is already registered.
     *
     * @throws ServiceNotAvailableException if the handle's service does not exist.
     */
    public synchronized void registerClient(final Context context, final SimClientServiceHandle<?> handle)
            throws ServiceNotAvailableException {
        if (mClients.containsKey(handle)) {
            return;
        }
        if (!handle.serviceExists(context)) {
            throw new ServiceNotAvailableException();
        }
        mClients.put(handle, handle.createClient(context));
    }

    /**
     * @return The handle's client, or null if none is registered.
     */
    public synchronized <T extends BaseClient<?>> T get(final SimClientServiceHandle<T> handle) {
        return handle.cast(mClients.get(handle));
    }

    /**
     * Tears down and forgets every client.
     */
    public synchronized void teardown() {
        for (final BaseClient<?> client : mClients.values()) {
            client.teardown();
        }
        mClients.clear();
    }

    /**
     * Thrown when a handle's service does not exist.
     */
    public static class ServiceNotAvailableException extends Exception {
        public ServiceNotAvailableException() {
            super("Service not available");
        }
    }
}
