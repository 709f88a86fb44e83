// Stand-in of the device's extension host (another program): hosts the extensions the runtime
// knows, logs what it receives, reports connect and close, answers each message with a JSON echo
// naming the extension and the message, and fails connects and messages to URIs it does not host.
package com.amazon.alexa.android.extension.discovery.standin;

import android.os.Handler;
import android.util.Log;

import com.amazon.alexa.android.extension.discovery.ExtensionMultiplexClient.ConnectionCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide extension host. Every report goes to the given callback through the given Handler.
 */
public final class ExtensionHostStandIn {
    private static final String TAG = "ExtensionHostStandIn";
    public static final int ERROR_NOT_HOSTED = 404;

    private static final ExtensionHostStandIn INSTANCE = new ExtensionHostStandIn();

    private final Set<String> hostedUris = new HashSet<>(Arrays.asList(
            "alexaext:astrohightrust:10",
            "alexaext:smartmotion:10",
            "alexaext:entitysensing:10",
            "alexaext:microphone:10"));

    private ExtensionHostStandIn() {
    }

    public static ExtensionHostStandIn getInstance() {
        return INSTANCE;
    }

    public void connect(Handler handler, String uri, String config, ConnectionCallback callback) {
        Log.i(TAG, "connect " + uri + " config " + config + " callback " + callback.getID());
        if (!hostedUris.contains(uri)) {
            handler.post(() -> callback.onConnectionFailure(uri, ERROR_NOT_HOSTED, "Extension not hosted: " + uri));
            return;
        }
        handler.post(() -> callback.onConnect(uri));
    }

    public void send(Handler handler, String uri, ConnectionCallback callback, String message) {
        Log.i(TAG, "message to " + uri + ": " + message);
        if (!hostedUris.contains(uri)) {
            handler.post(() -> callback.onMessageFailure(uri, ERROR_NOT_HOSTED, "Extension not hosted: " + uri, message));
            return;
        }
        final String reply = reply(uri, message);
        handler.post(() -> callback.onMessage(uri, reply));
    }

    public void disconnect(Handler handler, String uri, ConnectionCallback callback, String reason) {
        Log.i(TAG, "disconnect " + uri + ": " + reason);
        handler.post(() -> callback.onConnectionClosed(uri, reason));
    }

    private static String reply(String uri, String message) {
        try {
            return new JSONObject().put("extension", uri).put("received", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
