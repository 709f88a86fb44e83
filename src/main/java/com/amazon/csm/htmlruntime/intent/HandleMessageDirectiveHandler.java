/*
 * Handles the HTML HandleMessage directive by forwarding the message field of its JSON payload
 * into the web content held by the browser container. Each call first disables tap-to-stop on the
 * device and counts that in the metrics. It then parses the payload with Gson and sends the
 * message. A cloud-type success metric is published afterwards. On any exception a fatal metric is
 * published instead, and the exception is rethrown wrapped in a RuntimeException.
 */
package com.amazon.csm.htmlruntime.intent;

import amazon.speech.simclient.devicestate.DeviceStateClient;
import amazon.speech.simclient.directive.Directive;

import android.app.Activity;

import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.metrics.Metric;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.metrics.upf.UPFMetricsConstants;
import com.amazon.csm.htmlruntime.metrics.upf.UPFMetricsPublisher;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.message.incoming.MessageSendMessage;
import com.amazon.userperceivedfatals.api.UserPerceivedFatalsInteraction;
import com.amazon.userperceivedfatals.api.UserPerceivedFatalsMetricEntry;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * This type handles the HTML.HandleMessage directive.
 */
public class HandleMessageDirectiveHandler extends DirectiveHandler {

    private static final String NAMESPACE = Names.NAMESPACE.toString();
    private static final String NAME = Names.HANDLE_MESSAGE.toString();
    /**
     * The single action that the base class reports in getIntentFilterList for this handler.
     */
    private static final String INTENT_ACTION = "com.amazon.speech.Alexa.Presentation.HTML_HandleMessage";
    /**
     * Passed as the second argument to every cloud metric entry this handler submits.
     */
    private static final String EMPTY_STRING = "";

    private final Activity activity;

    private final Gson gson;

    private final BrowserContainer browserContainer;

    private final MetricsPublisher metricsPublisher;

    private final SessionManager sessionManager;

    private final DeviceStateClient deviceStateClient;
    private final UPFMetricsPublisher upfMetricsPublisher;

    public HandleMessageDirectiveHandler(final IntentDirectiveConverter converter, final Activity activity,
                                         final BrowserContainer browserContainer, final SessionManager sessionManager,
                                         final MetricsPublisher metricsPublisher, final DeviceStateClient deviceStateClient,
                                         final UPFMetricsPublisher upfMetricsPublisher) {
        // The base class validates the converter and fixes the namespace and name that canHandle
        // compares against.
        super(converter, NAMESPACE, NAME, INTENT_ACTION);

        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        if (browserContainer == null) {
            throw new IllegalArgumentException("browserContainer is null");
        }

        this.gson = new Gson();
        this.browserContainer = browserContainer;
        this.activity = activity;
        this.sessionManager = sessionManager;
        this.metricsPublisher = metricsPublisher;
        this.deviceStateClient = deviceStateClient;
        this.upfMetricsPublisher = upfMetricsPublisher;
    }

    /**
     * This implementation is responsible for sending the HandleMessage payload back into the HTML
     * customer content.
     */
    @Override
    protected void handleDirective(final Directive directive, final boolean isPrepare) {
        // Every step sits inside one try, so a failure anywhere, whether disabling tap-to-stop,
        // parsing or sending, is reported as a fatal metric.
        try {
            // Tap-to-stop is disabled before the payload is parsed, so it stays disabled even when
            // parsing or sending fails.
            deviceStateClient.disableTapToStop();
            metricsPublisher.incrementCount(Metric.TAP_TO_STOP_DISABLED.getName());

            // isPrepare is not consulted, so prepare and normal intents follow the same path here.
            final SendMessage message = extractMessageDirective(directive);
            // The message field is passed on as a JsonElement, so any JSON value type is wrapped
            // without conversion; a missing field leaves it null.
            browserContainer.sendMessage(new MessageSendMessage(message.message));

            publishCloudUPFMetrics(UPFMetricsConstants.HANDLE_MESSAGE_DIRECTIVE_SUCCESS_METRIC, UserPerceivedFatalsMetricEntry.MetricType.SUCCESS);
        } catch (Exception e) {
            publishCloudUPFMetrics(UPFMetricsConstants.HANDLE_MESSAGE_DIRECTIVE_FATAL_METRIC, UserPerceivedFatalsMetricEntry.MetricType.FATAL);
            // Rethrown after the fatal metric is published, so the failure still reaches the
            // caller.
            throw new RuntimeException(e);
        }
    }

    private void publishCloudUPFMetrics(final String metricName, final UserPerceivedFatalsMetricEntry.MetricType metricType){
        upfMetricsPublisher.createAndSubmitMetricEntry(metricName, EMPTY_STRING, metricType, UserPerceivedFatalsInteraction.InteractionType.CLOUD);
    }

    private SendMessage extractMessageDirective(Directive directive) {
        final String payload = directive.getPayload();
        // Gson returns null for a null payload, so reading message.message then throws, and the
        // catch in handleDirective handles it.
        return gson.fromJson(payload, SendMessage.class);
    }

    /**
     * Gson model of the HandleMessage payload.
     */
    class SendMessage {
        /**
         * Only this field is bound; Gson ignores any other fields in the payload.
         */
        JsonElement message;
    }

}
