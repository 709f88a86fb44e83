/*
 * Routes JSON messages from the web page to granted extensions through an ExtensionMultiplexClient
 * and hands extension replies back to the browser container. handle parses each message, drops it
 * if its target is not granted, and then either sends over a stored connection or opens a new one
 * first. Opening a connection starts with a disconnect of that URI, connects once nothing old
 * remains, and sends the payload from the onConnect hook. Connections live in a static map shared
 * by every instance of this handler, keyed by extension URI, and are removed on failure, on
 * closure or by close().
 */
package com.amazon.csm.htmlruntime.web.message.outgoing;

import android.os.RemoteException;

import com.amazon.alexa.android.extension.discovery.ExtensionMultiplexClient;
import com.amazon.csm.htmlruntime.activity.HtmlRuntimeActivity;
import com.amazon.csm.htmlruntime.intent.start.GrantedExtensions;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.utils.Maybe;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.message.incoming.MessageExtensionMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * This message handler is responsible for handling messages sent through a web client to the
 * granted extensions. It keeps one connection per extension URI and forwards replies to the
 * web client when a callback is given. All connections are released by {@link #close()}.
 */
public class ExtensionsMessageHandler extends MessageHandler {
    /**
     * Passed to the base class, so OutgoingMessageHandler's lookup by getAction routes messages
     * with this action to this handler.
     */
    public static final String ACTION = "message-to-extension";

    // Raw JSON Mapping
    private class ExtensionsMessage {
        /**
         * Extension URI; it must be among the granted extensions or the message is dropped.
         */
        public String target;
        public RuntimeMetadata runtime;
        /**
         * Sent as the result of getAsString, so the web side is expected to put the extension
         * message in a JSON string.
         */
        public JsonElement payload;
    }

    private class RuntimeMetadata {
        /**
         * Name of the web-side callback that gets replies; null or empty means replies are not
         * forwarded.
         */
        public String callback;
        public String name;
    }

    /**
     * Keeps the delegate next to its connection because close() needs it to disconnect, and
     * forgetConnection matches on its identity.
     */
    private class ConnectionInfo {
        public ExtensionMultiplexClient.IMultiplexClientConnection connection;
        public ExtensionCallbackDelegate callbackDelegate;

        ConnectionInfo(ExtensionMultiplexClient.IMultiplexClientConnection connection, ExtensionCallbackDelegate callbackDelegate) {
            this.connection = connection;
            this.callbackDelegate = callbackDelegate;
        }
    }

    private static final Logger LOG = Log.getLogger(ExtensionsMessageHandler.class);
    /**
     * Static, so all handler instances share it, and a close() on any instance disconnects and
     * clears every stored connection.
     */
    private static final Map<String, ConnectionInfo> EXTENSION_CONNECTIONS = new HashMap<String, ConnectionInfo>() {};

    /**
     * Starts empty, so until setGrantedExtensions is called no target passes isGrantedExtension.
     */
    private GrantedExtensions grantedExtensions = new GrantedExtensions();
    private final HtmlRuntimeActivity activity;
    private final ExtensionMultiplexClient extensionClient;
    private final Gson gson = new Gson();

    public ExtensionsMessageHandler(HtmlRuntimeActivity activity, ExtensionMultiplexClient extensionClient) {
        super(ACTION);
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.activity = activity;
        this.extensionClient = extensionClient;
    }

    /**
     * Synchronized with forgetConnection, so the check of the map and the choice of send path do
     * not interleave with a failure or closure hook that removes the same URI.
     */
    @Override
    public synchronized void handle(JsonElement data) {
        LOG.debug("#handle data: " + data);
        final ExtensionsMessage extensionsMessage = gson.fromJson(data, ExtensionsMessage.class);

        if (!isGrantedExtension(extensionsMessage.target)) {
            LOG.info("#handle tried to send a message to a not-granted extension: " + extensionsMessage.target);
            return;
        }

        // Example: the first message to URI "a" with callback "cb" finds no entry and connects; a
        // second message to "a" finds the stored entry and goes straight to sendMessageTo.
        if (needsConnection(extensionsMessage.target)) {
            establishSafeConnectionAndSendMessageTo(extensionsMessage.target, extensionsMessage.payload, callbackFrom(extensionsMessage));
        } else {
            sendMessageTo(extensionsMessage.target, extensionsMessage.payload, callbackFrom(extensionsMessage));
        }
    }

    /**
     * Only replaces the grant list; connections already stored are not closed and can still be
     * used if the URI remains granted.
     */
    public void setGrantedExtensions(GrantedExtensions grantedExtensions) {
        LOG.debug("#setGrantedExtensions " + grantedExtensions.toString());
        this.grantedExtensions = grantedExtensions;
    }

    /**
     * Closes all connections between the runtime and the extensions.
     */
    public void close() {
        LOG.debug("#close");

        // Each disconnect passes the delegate the connection was opened with, so its hooks see the
        // closure.
        for (Map.Entry<String, ConnectionInfo> entry : EXTENSION_CONNECTIONS.entrySet()) {
            String extensionUri = entry.getKey();
            ExtensionCallbackDelegate callbackDelegate = entry.getValue().callbackDelegate;
            LOG.debug("#close closing " + extensionUri);
            extensionClient.disconnect(extensionUri, callbackDelegate, "Runtime requested cleanup");
        }
        EXTENSION_CONNECTIONS.clear();
    }

    private boolean isGrantedExtension(String uri) {
        LOG.debug("#isGrantedExtension uri " + uri);
        return grantedExtensions.containsExtension(uri);
    }

    private boolean needsConnection(String extensionUri) {
        LOG.debug("#needsConnection extensionUri: " + extensionUri);
        return !EXTENSION_CONNECTIONS.containsKey(extensionUri);
    }

    /**
     * Connecting is deferred to the closed hook of a fresh delegate, so a new connection never
     * starts while an old one to the same URI is still open.
     */
    private void establishSafeConnectionAndSendMessageTo(final String extensionUri, final JsonElement payload, final Maybe<String> callback) {
        LOG.debug("#establishSafeConnection extensionUri: " + extensionUri);
        ExtensionCallbackDelegate callbackDelegate = new ExtensionCallbackDelegate();
        callbackDelegate.afterOnConnectionClosedRun(() -> {
            LOG.debug("#establishSafeConnection#afterOnConnectionClosedRun invoking callback");
            connectAndSendMessageTo(extensionUri, payload, callback);
        });

        // A false result means nothing had to be closed, so the connect happens at once; otherwise
        // it runs when the closed hook fires.
        if (!extensionClient.disconnect(extensionUri, callbackDelegate, "Ensuring no duplicate connections")) {
            LOG.debug("#establishSafeConnection didn't need to disconnect");
            connectAndSendMessageTo(extensionUri, payload, callback);
        }
    }

    /**
     * Each connection gets its own delegate; its identity later tells forgetConnection whether the
     * stored entry still belongs to this connection.
     */
    private void connectAndSendMessageTo(final String extensionUri, final JsonElement payload, final Maybe<String> callback) {
        LOG.debug("#connectAndSendMessageTo extensionUri: " + extensionUri);
        ExtensionCallbackDelegate callbackDelegate = new ExtensionCallbackDelegate();
        callbackDelegate.afterOnConnectRun(() -> {
            LOG.debug("#connectAndSendMessageTo#afterOnConnectRun invoking callback");
            sendMessageTo(extensionUri, payload, callback);
        });
        callbackDelegate.afterOnConnectionFailureRun(() -> {
            LOG.error("#connectAndSendMessageTo#afterOnConnectionFailureRun connection failure");
            forgetConnection(extensionUri, callbackDelegate);
        });
        // A failed or closed connection is dropped, so the next message connects again.
        callbackDelegate.afterOnConnectionClosedRun(() -> forgetConnection(extensionUri, callbackDelegate));

        // The reply forwarder is bound to the callback name of the message that opened the
        // connection.
        if (callback.hasValue()) {
            callbackDelegate.afterOnMessageRun(message -> {
                LOG.debug("#connectAndSendMessageTo#afterOnMessageRun invoking callback with message " + message);
                receiveMessage(callback.getValue(), message);
            });
        }
        // The granted extension list, in configuration form, is sent with every connect.
        ExtensionMultiplexClient.IMultiplexClientConnection connection = extensionClient.connect(extensionUri, getConfiguration(), callbackDelegate);
        ConnectionInfo info = new ConnectionInfo(connection, callbackDelegate);
        LOG.debug("#connectAndSendMessageTo storing connection to: " + extensionUri);
        // Stored as soon as connect returns, before onConnect. Later messages to this URI skip
        // reconnecting and call sendMessageTo directly, until the connection fails or closes.
        EXTENSION_CONNECTIONS.put(extensionUri, info);
    }

    /**
     * Removes the entry only if it still holds this delegate, so a late failure or closure of an
     * older connection cannot drop a newer connection to the same URI.
     */
    private synchronized void forgetConnection(final String extensionUri, final ExtensionCallbackDelegate callbackDelegate) {
        final ConnectionInfo info = EXTENSION_CONNECTIONS.get(extensionUri);
        if (info != null && info.callbackDelegate == callbackDelegate) {
            EXTENSION_CONNECTIONS.remove(extensionUri);
        }
    }

    /**
     * Rebuilt on each call, so a connection picks up the grants that are current when it is
     * opened.
     */
    private String getConfiguration() {
        String configuration = grantedExtensions.asConfiguration();
        LOG.debug("#getConfiguration configuration " + configuration);
        return configuration;
    }

    /**
     * Called directly for stored connections and from the onConnect hook for new ones; both paths
     * read the connection from the map.
     */
    private void sendMessageTo(final String extensionUri, final JsonElement payload, final Maybe<String> callback) {
        LOG.debug("#sendMessageTo extension: " + extensionUri);
        final String payloadString = payload.getAsString();
        LOG.debug("#sendMessageTo payload: " + payloadString);
        ConnectionInfo info = EXTENSION_CONNECTIONS.get(extensionUri);
        // Reached when the entry was removed between connect and send, for example after a
        // connection failure; the payload is dropped and not retried.
        if (info == null) {
            LOG.error("#sendMessageTo no connection to" + extensionUri + " exists. Failed to send the payload.");
            return;
        }

        ExtensionMultiplexClient.IMultiplexClientConnection connection = info.connection;

        ExtensionCallbackDelegate callbackDelegate = info.callbackDelegate;
        // Registers the callback from this message on the shared delegate, so replies are routed
        // to the callback of the message being sent now.
        if (callback.hasValue()) {
            callbackDelegate.safeAfterOnMessageRun(message -> {
                LOG.debug("#sendMessageTo#safeAfterOnMessageRun invoking callback with message " + message);
                receiveMessage(callback.getValue(), message);
            });
        }
        // A RemoteException is only logged; the entry stays stored, so later messages still try
        // this connection.
        try {
            connection.send(callbackDelegate, payloadString);
        } catch (RemoteException e) {
            LOG.error("#sendMessageTo remoteException", e);
        }
    }
    
    /**
     * Looks up the browser container when the reply arrives, not when the message was sent, so the
     * reply goes to the container that is current at that moment.
     */
    private void receiveMessage(String callback, final String message) {
        getCurrentBrowserContainer().sendMessage(new MessageExtensionMessage(message, callback));
    }

    private BrowserContainer getCurrentBrowserContainer() {
        return activity.getActivityComponent().getBrowserContainer();
    }

    /**
     * Example: runtime {"callback":""} or a missing runtime object both give nothing, while
     * {"callback":"cb"} gives "cb".
     */
    private Maybe<String> callbackFrom(ExtensionsMessage message) {
        if (message.runtime != null && message.runtime.callback != null && !message.runtime.callback.isEmpty()) {
            return Maybe.just(message.runtime.callback);
        } else {
            return Maybe.nothing();
        }
    }

    public GrantedExtensions getGrantedExtensions() {
        return grantedExtensions;
    }
}
