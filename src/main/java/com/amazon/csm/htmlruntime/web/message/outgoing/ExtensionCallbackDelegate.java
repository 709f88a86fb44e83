/*
 * Adapts the extension client's connection callback interface to optional follow-up actions. Each
 * callback logs what it received and then runs the matching expression if one was registered
 * through its Run setter; otherwise it does nothing more. Every instance takes a distinct id from
 * a shared counter, and getID reports it. Each setter replaces any earlier expression, except
 * safeAfterOnMessageRun, which registers one only when none is set yet.
 */
package com.amazon.csm.htmlruntime.web.message.outgoing;

import com.amazon.alexa.android.extension.discovery.ExtensionMultiplexClient;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.utils.Maybe;

import java.util.concurrent.atomic.AtomicInteger;

public class ExtensionCallbackDelegate implements ExtensionMultiplexClient.ConnectionCallback {

    private static final Logger LOG = Log.getLogger(ExtensionCallbackDelegate.class);

    /**
     * Static and atomic, so ids stay distinct across all instances even when they are constructed
     * on different threads; the first id is 0.
     */
    private static final AtomicInteger ID_COUNTER = new AtomicInteger(0);

    private final int id;

    /**
     * Each slot starts empty, so a callback that arrives before its setter is called is logged and
     * otherwise dropped.
     */
    private Maybe<OnConnectExpression> afterOnConnect;
    private Maybe<OnConnectionClosedExpression> afterOnConnectionClosed;
    private Maybe<OnConnectionFailureExpression> afterOnConnectionFailure;
    private Maybe<OnMessageExpression> afterOnMessage;
    private Maybe<OnMessageFailureExpression> afterOnMessageFailure;

    ExtensionCallbackDelegate() {
        id = ID_COUNTER.getAndIncrement();
        this.afterOnConnect = Maybe.nothing();
        this.afterOnConnectionClosed = Maybe.nothing();
        this.afterOnConnectionFailure = Maybe.nothing();
        this.afterOnMessage = Maybe.nothing();
        this.afterOnMessageFailure = Maybe.nothing();
    }

    @Override
    public int getID() {
        LOG.debug("#getID callbackId: " + id);
        return id;
    }

    @Override
    public void onConnect(String proxyId) {
        LOG.debug("#onConnect received a connection to " + proxyId);
        if (afterOnConnect.hasValue()) {
            // Only the proxy id is logged; the expression receives no arguments.
            this.afterOnConnect.getValue().onConnect();
        }
    }

    public void afterOnConnectRun(OnConnectExpression onConnectExpression) {
        this.afterOnConnect = Maybe.just(onConnectExpression);
    }

    @Override
    public void onConnectionClosed(String proxyId, String closeReason) {
        LOG.debug("#onConnectionClosed received connection closed for " + proxyId + " with message " + closeReason);
        if (afterOnConnectionClosed.hasValue()) {
            this.afterOnConnectionClosed.getValue().onConnectionClosed();
        }
    }

    public void afterOnConnectionClosedRun(OnConnectionClosedExpression onConnectCloseExpression) {
        this.afterOnConnectionClosed = Maybe.just(onConnectCloseExpression);
    }

    @Override
    public void onConnectionFailure(String proxyId, int errorCode, String error) {
        String message = "#onConnectionFailure received a connection failed for " + proxyId
            + " with error code" + errorCode + " and message " + error;
        LOG.error(message);
        if (afterOnConnectionFailure.hasValue()) {
            this.afterOnConnectionFailure.getValue().onConnectionFailure();
        }
    }

    public void afterOnConnectionFailureRun(OnConnectionFailureExpression onConnectionFailureExpression) {
        this.afterOnConnectionFailure = Maybe.just(onConnectionFailureExpression);
    }

    @Override
    public void onMessage(String proxyId, String message) {
        LOG.debug("#onMessage received a message from " + proxyId);
        if (afterOnMessage.hasValue()) {
            // Unlike the other expressions, this one receives the message text, but the proxy id
            // is not passed on.
            this.afterOnMessage.getValue().onMessage(message);
        }
    }

    public void safeAfterOnMessageRun(OnMessageExpression onMessageExpression) {
        // Keeps any existing handler: if afterOnMessageRun or an earlier call already set one,
        // this call has no effect. For example, safe(A) then safe(B) leaves A in place, and
        // afterOnMessageRun(C) then replaces it with C.
        if (!afterOnMessage.hasValue()) {
            this.afterOnMessage = Maybe.just(onMessageExpression);
        }
    }

    public void afterOnMessageRun(OnMessageExpression onMessageExpression) {
        // Overwrites unconditionally, including a handler set by safeAfterOnMessageRun.
        this.afterOnMessage = Maybe.just(onMessageExpression);
    }

    @Override
    public void onMessageFailure(String proxyId, int errorCode, String error, String message) {
        String errorMessage = "#onMessageFailure received a message failure for " + proxyId
            + " with error code" + errorCode + " and error " + error + " and message " + message;
        LOG.error(errorMessage);
        if (afterOnMessageFailure.hasValue()) {
            this.afterOnMessageFailure.getValue().onMessageFailure();
        }
    }

    public void afterOnMessageFailureRun(OnMessageFailureExpression onMessageFailureExpression) {
        this.afterOnMessageFailure = Maybe.just(onMessageFailureExpression);
    }
}
