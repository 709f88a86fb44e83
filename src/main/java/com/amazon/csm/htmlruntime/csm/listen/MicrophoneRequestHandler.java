/*
 * Opens the microphone for the browser, one request at a time. The public entry builds a unique id
 * and a ListenAPICallback. The synchronized overload then holds the shared
 * MicrophoneStateSemaphore while it checks, in order, the granted microphone extension, wake-word
 * support, listen service availability, and whether the mic is already open. The first failing
 * check reports its code through the callback; if all checks pass, listening starts with a
 * ten-second timeout. Results reach the browser through the callback rather than a return value.
 */
package com.amazon.csm.htmlruntime.csm.listen;

import amazon.speech.simclient.listen.ListenClient;

import android.content.Context;

import com.amazon.csm.htmlruntime.device.DeviceRetriever;
import com.amazon.csm.htmlruntime.device.KnownExtension;
import com.amazon.csm.htmlruntime.device.MicrophoneCapabilities;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.metrics.Metric;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.message.outgoing.ExtensionsMessageHandler;

import java.util.UUID;

public class MicrophoneRequestHandler {

    private static final Logger LOG = Log.getLogger(MicrophoneRequestHandler.class);
    /**
     * 10 * 1000 = 10000 ms, passed to every listen call.
     */
    private static final int DEFAULT_OPEN_MIC_TIMEOUT_MS = 10 * 1000;
    // this is a fallback mechanism. The ideal case should be when listen is finished,
    // and which should close the mic.

    private final Context context;

    private ListenClient listenClient;
    private MicrophoneStateSemaphore microphoneStateSemaphore;
    private final MicrophoneCapabilities microphoneCapabilities;
    private final ExtensionsMessageHandler extensionsMessageHandler;
    private final MetricsPublisher metricsPublisher;
    private final SessionManager sessionManager;

    public MicrophoneRequestHandler(ListenClient listenClient,
                                    Context context,
                                    MicrophoneStateSemaphore microphoneStateSemaphore,
                                    ExtensionsMessageHandler extensionsMessageHandler,
                                    MetricsPublisher metricsPublisher,
                                    SessionManager sessionManager) {
        this.listenClient = listenClient;
        this.context = context;
        // Read once here and reused for every request.
        this.microphoneCapabilities = DeviceRetriever.getMicrophoneCapabilities();
        this.microphoneStateSemaphore = microphoneStateSemaphore;
        this.extensionsMessageHandler = extensionsMessageHandler;
        this.metricsPublisher = metricsPublisher;
        this.sessionManager = sessionManager;
    }

    public ListenClient getClient() {
        return listenClient;
    }

    public void requestMicrophoneOpen(final BrowserContainer container) {
        // The prefix plus a random UUID gives each request its own id, which then tags every
        // status message for it.
        final String uid = "AlexaHtmlRuntime_" + UUID.randomUUID().toString();

        LOG.debug("Microphone requested with id: " + uid);

        requestMicrophoneOpen(new ListenAPICallback(uid, container));
    }

    /**
     * Synchronized, so concurrent requests on one handler run one at a time; the semaphore also
     * serializes this method against any other code holding the same instance.
     */
    synchronized void requestMicrophoneOpen(final ListenAPICallback listenAPICallback) {
        LOG.debug("#requestMicrophoneOpen");

        boolean acquired = false;
        try {
            // Block until open so we are atomic

            microphoneStateSemaphore.acquire();
            // Set only after acquire returns, so an interrupt during acquire never releases a
            // permit that was not taken.
            acquired = true;

            // Permission is checked first, so a request without the granted microphone extension
            // gets permission-denied even on a device that also lacks wake-word support.
            if (!isMicAccessAllowed()) {
                LOG.critical("Access to mic requested by an untrusted skill :" + sessionManager.getSkillIdentifier());
                this.metricsPublisher.incrementCount(Metric.MIC_ACCESS_REQ_UNTRUSTED_SKILL.getName());
                listenAPICallback.onListenError(MicrophoneRequestCodes.PERMISSION_DENIED.getCode());
                return;
            }

            // Missing wake-word support and an unavailable listen service both report
            // REQUEST_OPEN_UNSUPPORTED, so the browser sees the same reason for either.
            if (!microphoneCapabilities.getSupportsWakeWord()) {
                LOG.error("Device does not support wake word activation");
                listenAPICallback.onListenError(MicrophoneRequestCodes.REQUEST_OPEN_UNSUPPORTED.getCode());
                return;
            }

            if (!ListenClient.isListenServiceAvailable(context)) {
                LOG.error("Listen Service is not available yet.");
                listenAPICallback.onListenError(MicrophoneRequestCodes.REQUEST_OPEN_UNSUPPORTED.getCode());
                return;
            }

            // The state is only read here; this class never sets it, so it reflects whatever
            // setMicrophoneState last stored.
            if (microphoneStateSemaphore.isMicrophoneOpen()) {
                LOG.error("Microphone in use.");
                listenAPICallback.onListenError(MicrophoneRequestCodes.MIC_ALREADY_OPEN.getCode());
                return;
            }

            // The permit is released as soon as this call returns, not when listening ends; later
            // status arrives through the callback.
            listenClient.listen(listenAPICallback.getId(), DEFAULT_OPEN_MIC_TIMEOUT_MS, listenAPICallback);
        } catch (InterruptedException e) {
            // On interrupt nothing is reported to the callback, so the browser receives no status
            // message for this id.
            LOG.error("Interrupted while trying to open the microphone.");
        } finally {
            // Runs on every exit once the permit is held, including the early error returns.
            if (acquired) {
                microphoneStateSemaphore.release();
            }
        }
    }

    private boolean isMicAccessAllowed() {
        // A null extensions handler counts as no permission.
        return extensionsMessageHandler != null && extensionsMessageHandler.getGrantedExtensions().containsExtension(KnownExtension.MICROPHONE);
    }
}
