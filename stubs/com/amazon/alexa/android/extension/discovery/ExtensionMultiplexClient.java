// Stand-in of the extension discovery library's multiplex client: the members the app calls.
// It keeps one connection per extension URI and hands connect, send and disconnect to the
// stand-in extension host (standin.ExtensionHostStandIn), which answers on the main looper.
package com.amazon.alexa.android.extension.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.amazon.alexa.android.extension.discovery.standin.ExtensionHostStandIn;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Client side of the connections between a runtime and its extensions. Callbacks are delivered
 * on the main looper of the supplied Context.
 */
public class ExtensionMultiplexClient {

    /**
     * Receives the events of one client's connection to an extension.
     */
    public interface ConnectionCallback {
        int getID();

        void onConnect(String extensionUri);

        void onConnectionClosed(String extensionUri, String closeReason);

        void onConnectionFailure(String extensionUri, int errorCode, String error);

        void onMessage(String extensionUri, String message);

        void onMessageFailure(String extensionUri, int errorCode, String error, String message);
    }

    /**
     * An open (or opening) connection to one extension.
     */
    public interface IMultiplexClientConnection {
        void send(ConnectionCallback callback, String message) throws RemoteException;
    }

    private final Supplier<Context> contextSupplier;
    private final Map<String, Connection> connections = new HashMap<>();
    private Handler handler;

    public ExtensionMultiplexClient(Supplier<Context> contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    /**
     * Opens a connection to the extension; onConnect or onConnectionFailure follows. A connection
     * already open to the same URI is replaced.
     */
    public synchronized IMultiplexClientConnection connect(String uri, String config, ConnectionCallback callback) {
        final Connection connection = new Connection(uri);
        final Connection replaced = connections.put(uri, connection);
        if (replaced != null) {
            replaced.closed = true;
        }
        ExtensionHostStandIn.getInstance().connect(handler(), uri, config, callback);
        return connection;
    }

    /**
     * Closes the connection to the extension, if one is open. When this returns true,
     * onConnectionClosed follows on the given callback; false means nothing was open.
     */
    public synchronized boolean disconnect(String uri, ConnectionCallback callback, String reason) {
        final Connection connection = connections.remove(uri);
        if (connection == null) {
            return false;
        }
        connection.closed = true;
        ExtensionHostStandIn.getInstance().disconnect(handler(), uri, callback, reason);
        return true;
    }

    private Handler handler() {
        if (handler == null) {
            handler = new Handler(contextSupplier.get().getMainLooper());
        }
        return handler;
    }

    private class Connection implements IMultiplexClientConnection {
        private final String uri;
        private boolean closed;

        Connection(String uri) {
            this.uri = uri;
        }

        @Override
        public void send(ConnectionCallback callback, String message) throws RemoteException {
            if (closed) {
                throw new RemoteException("Connection to " + uri + " is closed");
            }
            ExtensionHostStandIn.getInstance().send(handler(), uri, callback, message);
        }
    }
}
