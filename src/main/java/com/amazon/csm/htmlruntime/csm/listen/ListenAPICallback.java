/*
 * Relays listen status for one microphone request to the browser. Each callback sends a
 * mic-requested message carrying this request's id, a status of opened, closed or error, and a
 * reason. Start and finish use the fixed reason API. Errors use the reason text mapped from the
 * error code.
 */
package com.amazon.csm.htmlruntime.csm.listen;

import amazon.speech.simclient.listen.ListenStatusCallback;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.message.incoming.MessageMicRequested;
import com.amazon.csm.htmlruntime.web.message.model.RequestMicrophoneOpenPayload;

public class ListenAPICallback implements ListenStatusCallback {
    private static final Logger LOG = Log.getLogger(ListenAPICallback.class);
    private static final String MIC_EVENT_REASON = "API";

    /**
     * The same id is given to the listen client and echoed in every message, so the browser can
     * match status to its request.
     */
    private final String id;
    private final BrowserContainer container;


    public ListenAPICallback(String id, BrowserContainer container) {
        this.id = id;
        this.container = container;
    }

    public String getId() {
        return id;
    }

    @Override
    public void onListenError(int errorCode) {
        LOG.verbose("#onListenError - " + id);
        // A code with no match, such as 0, maps to UNKNOWN and sends the reason unknown.
        sendMessage(MicRequestedStatus.ERROR, MicrophoneRequestCodes.valueOf(errorCode).getReason());
        LOG.error("Error with Listen API Callback. " + errorCode);
    }

    @Override
    public void onListenStarted() {
        LOG.verbose("#onListenStarted - " + id);
        sendMessage(MicRequestedStatus.OPENED, MIC_EVENT_REASON);
    }

    @Override
    public void onListenFinished() {
        LOG.verbose("#onListenFinished - " + id);
        sendMessage(MicRequestedStatus.CLOSED, MIC_EVENT_REASON);
    }

    private void sendMessage(MicRequestedStatus micRequestedStatus, String reason) {
        this.container.sendMessage(new MessageMicRequested(new RequestMicrophoneOpenPayload(id, micRequestedStatus, reason)));
    }
}
