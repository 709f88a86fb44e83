/*
 * Forwards a message-to-skill action from the web client to the cloud. handle wraps the data with
 * the session's device-context token, converts it through the factory into metadata and a payload,
 * and passes both to the CSM client's sendEvent. When there is no device context, or its token is
 * null or empty, the message is only logged as ignored and nothing is sent.
 */
package com.amazon.csm.htmlruntime.web.message.outgoing;

import com.amazon.csm.htmlruntime.csm.CsmClient;
import com.amazon.csm.htmlruntime.csm.CsmDeviceToCloudMessageData;
import com.amazon.csm.htmlruntime.csm.CsmDeviceToCloudMessageFactory;
import com.amazon.csm.htmlruntime.csm.DeviceToCloudMessage;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.google.gson.JsonElement;

public class ClientSendMessageHandler extends MessageHandler {
    /**
     * Action to send a message to the skill.
     */
    public static final String ACTION = "message-to-skill";

    /** Logger. */
    private static final Logger LOG = Log.getLogger(ClientSendMessageHandler.class);

    /** Csm client. */
    private final CsmClient csmClient;

    /** Session Manager */
    private final SessionManager sessionManager;

    public ClientSendMessageHandler(final CsmClient csmClient, final SessionManager sessionManager) {
        super(ACTION);
        if (csmClient == null) {
            throw new IllegalArgumentException("csmClient is null");
        }
        if (sessionManager == null) {
            throw new IllegalArgumentException("sessionManager is null");
        }
        this.csmClient = csmClient;
        this.sessionManager = sessionManager;
    }

    @Override
    public void handle(final JsonElement data) {
        LOG.debug("handle");
        // The token is read before the check below, so the wrapper is built even when the send is
        // later skipped; it may be null here.
        final String token = sessionManager.getDeviceContext() != null
                ? sessionManager.getDeviceContext().getToken() : null;
        final DeviceToCloudMessage deviceMessageToCloud = new DeviceToCloudMessage(data, token);
        // The device context and its token are fetched again for each condition; an empty token
        // takes the else branch just as a null one does.
        if (sessionManager.getDeviceContext() != null && sessionManager.getDeviceContext().getToken() != null &&
                sessionManager.getDeviceContext().getToken().length() != 0) {
            CsmDeviceToCloudMessageData csmMessage = CsmDeviceToCloudMessageFactory
                                                            .createCsmDeviceToCloudMessage(deviceMessageToCloud);
            // Namespace and name are logged at info level, while the full converted metadata and
            // payload go only to debug.
            LOG.info(String.format("Sending event [%s.%s]", deviceMessageToCloud.getNamespace(),
                                                            deviceMessageToCloud.getName()));
            LOG.debug(String.format("Converted event [%s]:%s", csmMessage.metadata, csmMessage.payload));
            csmClient.sendEvent(csmMessage.metadata, csmMessage.payload, null, false);
        } else {
            LOG.warn("No session token has been set, ignoring message");
        }
    }

}
