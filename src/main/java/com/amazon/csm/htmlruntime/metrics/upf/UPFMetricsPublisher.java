package com.amazon.csm.htmlruntime.metrics.upf;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.userperceivedfatals.api.UserPerceivedFatalsInteraction;
import com.amazon.userperceivedfatals.api.UserPerceivedFatalsInteraction.InteractionType;
import com.amazon.userperceivedfatals.api.UserPerceivedFatalsMetricEntry;
import com.amazon.userperceivedfatals.api.UserPerceivedFatalsMetricEntry.MetricType;
import com.amazon.userperceivedfatals.client.InternalServiceClient;

import dagger.Lazy;

/**
 * Submits user-perceived-fatal entries under the "HtmlRuntime" component. Failures are logged and
 * never thrown to the caller.
 */
public class UPFMetricsPublisher {

    private static final String UPF_COMPONENT_NAME = "HtmlRuntime";
    private static final Logger LOG = Log.getLogger(UPFMetricsPublisher.class);
    private static final String UPF_PERMISSION = "com.amazon.userperceivedfatals.EMIT_UPF_ENTRIES";

    private final Lazy<InternalServiceClient> upfInternalServiceClient;
    private final Context context;
    /**
     * Null means the permission has not been checked yet. The first check's result is then kept
     * for the life of this instance.
     */
    private Boolean isUPFEmissionPermissionGranted;

    /**
     * Constructor to initialize UPFMetricsPublisher instance
     *
     * @param upfInternalServiceClient
     * @param context
     */
    public UPFMetricsPublisher(final Lazy<InternalServiceClient> upfInternalServiceClient,
                         final Context context) {
        if (upfInternalServiceClient == null) {
            throw new IllegalArgumentException("upfInternalServiceClient is marked non-null but is null");
        }
        if (context == null) {
            throw new IllegalArgumentException("context is marked non-null but is null");
        }
        this.upfInternalServiceClient = upfInternalServiceClient;
        this.context = context;
        // The permission lookup is deferred to the first submit so that construction never queries
        // the package manager.
        isUPFEmissionPermissionGranted = null;
    }

    /**
     * Provides the ability to create an UPF metric entry and submit it
     * @param description metric description
     * @param interactionId provided in the directive
     * @param metricType type of metrics (example success, Fatal etc)
     * @param interactionType interaction type (skill, amazon, voice etc).
     */
    public void createAndSubmitMetricEntry(final String description,
                                           final String interactionId,
                                           final MetricType metricType,
                                           final InteractionType interactionType) {
        // Arguments are checked before the permission check, so a null argument throws even on
        // devices where nothing would be submitted.
        if (description == null) {
            throw new IllegalArgumentException("description is marked non-null but is null");
        }
        if (metricType == null) {
            throw new IllegalArgumentException("metricType is marked non-null but is null");
        }
        if (interactionType == null) {
            throw new IllegalArgumentException("interactionType is marked non-null but is null");
        }
        // If this device's firmware doesn't permit publishing UPFs return without submitting any UPFs
        if (!isUPFEmissionPermissionGranted()) {
            LOG.info("Permission denial for submitting the UPFs");
            return;
        }
        try {
            // UPF will be considered invalid for voice interaction if interactionId is empty. In such scenarios return without submitting UPF
            if (isInvalidVoiceUPF(interactionId, interactionType)) {
                LOG.error("Invalid voice UPF as interactionId is empty. Not publishing UPF.");
                return;
            }
            final UserPerceivedFatalsInteraction upfInteraction = new UserPerceivedFatalsInteraction(interactionType, interactionId);
            final UserPerceivedFatalsMetricEntry upfMetricsEntry = new UserPerceivedFatalsMetricEntry(metricType, upfInteraction, UPF_COMPONENT_NAME, description);
            upfInternalServiceClient.get().submitEntry(upfMetricsEntry);
        } catch (final Exception e) {
            LOG.error("Unable to submit the UPF", e);
        }
    }

    /**
     * Checked if the device is having the permission to submit UPFs
     */
    private boolean isUPFEmissionPermissionGranted() {
        if (isUPFEmissionPermissionGranted == null) {
            // The package is checked against its own granted permissions, so the answer depends on
            // what this app's package was granted.
            isUPFEmissionPermissionGranted = (context.getPackageManager().checkPermission(UPF_PERMISSION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        }
        return isUPFEmissionPermissionGranted;
    }

    /**
     * Checks if the interaction is voice and interactionId is null or empty
     * @param interactionId
     * @param interactionType
     * @return returns true if voiceInteractionId is null / empty & interactionType is voice
     */
    private boolean isInvalidVoiceUPF(final String interactionId, final InteractionType interactionType) {
        // VOICE is a required interaction type here. A null interactionType is rejected before
        // this method is reached.
        return interactionType.equals(InteractionType.VOICE)
                && (interactionId == null || interactionId.isEmpty());
    }
}
