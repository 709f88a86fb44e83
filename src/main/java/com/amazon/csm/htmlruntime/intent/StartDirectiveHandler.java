/*
 * Handles the HTML Start directive. A prepare intent only disables tap-to-stop. A full intent
 * parses the payload into a Start model, checks its session token and URL, sets up the session,
 * metrics, asset cache and extensions, and then loads the URL in the browser container. A missing
 * token, an undecodable token or a non-https URL each stop before loading, emitting START_COUNT
 * through emitStartMetric. Order matters: session configuration and metric dimensions come first,
 * earlier extensions are closed before new grants are set, and registration messages are handled
 * before the page loads.
 */
package com.amazon.csm.htmlruntime.intent;

import amazon.speech.simclient.devicestate.DeviceStateClient;
import amazon.speech.simclient.directive.Directive;

import android.app.Activity;

import com.amazon.csm.htmlruntime.device.ExtensionAllowList;
import com.amazon.csm.htmlruntime.focus.DeviceContext;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.focus.TimeoutConfiguration;
import com.amazon.csm.htmlruntime.focus.TimeoutConfigurationExtractor;
import com.amazon.csm.htmlruntime.intent.start.ExtensionPayloadConverter;
import com.amazon.csm.htmlruntime.intent.start.GrantedExtensions;
import com.amazon.csm.htmlruntime.intent.start.GrantedPayloadExtractor;
import com.amazon.csm.htmlruntime.intent.start.GrantedPayloadToGrantedExtensionsConverter;
import com.amazon.csm.htmlruntime.intent.start.InitializationPayloadExtractor;
import com.amazon.csm.htmlruntime.intent.start.InitializationToRegisterConverter;
import com.amazon.csm.htmlruntime.intent.start.Start;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.metrics.Metric;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.metrics.MinervaUtils;
import com.amazon.csm.htmlruntime.metrics.upf.UPFMetricsConstants;
import com.amazon.csm.htmlruntime.metrics.upf.UPFMetricsPublisher;
import com.amazon.csm.htmlruntime.skill.DecodedSessionToken;
import com.amazon.csm.htmlruntime.skill.SkillAssetCache;
import com.amazon.csm.htmlruntime.skill.SkillIdentifier;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.message.outgoing.ExtensionsMessageHandler;
import com.amazon.userperceivedfatals.api.UserPerceivedFatalsInteraction;
import com.amazon.userperceivedfatals.api.UserPerceivedFatalsMetricEntry;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Locale;

/**
 * This type handles the HTML.Start directive.
 */
public class StartDirectiveHandler extends DirectiveHandler {

    private static final String NAMESPACE = Names.NAMESPACE.toString();
    private static final String NAME = Names.START.toString();
    private static final String INTENT_ACTION = "com.amazon.speech.Alexa.Presentation.HTML_Start";

    private static final Logger LOG = Log.getLogger(StartDirectiveHandler.class);
    /**
     * Passed as the second argument to every cloud metric entry this handler submits.
     */
    private static final String EMPTY_STRING = "";

    private final Gson gson;

    private final Activity activity;

    private final BrowserContainer browserContainer;
    private final SessionManager sessionManager;
    private final SkillAssetCache skillAssetCache;
    private final MetricsPublisher metricsPublisher;

    private final ExtensionsMessageHandler extensionsMessageHandler;

    /**
     * These four helpers are created once and reused for every directive; the two converters have
     * init() called before each conversion.
     */
    private final InitializationPayloadExtractor initializationPayloadExtractor;
    private final InitializationToRegisterConverter initializationToRegisterConverter;

    private final GrantedPayloadExtractor grantedPayloadExtractor;
    private final GrantedPayloadToGrantedExtensionsConverter grantedPayloadToGrantedExtensionsConverter;

    /**
     * Initializes the custom dimensions and supplies the names of the metrics created once per
     * launch.
     */
    private final MinervaUtils minervaUtils;
    private final DeviceStateClient deviceStateClient;
    private final UPFMetricsPublisher upfMetricsPublisher;

    public StartDirectiveHandler(final IntentDirectiveConverter converter, final Activity activity,
            final BrowserContainer browserContainer, final SessionManager sessionManager, final SkillAssetCache skillAssetCache,
            final MetricsPublisher metricsPublisher, DeviceStateClient deviceStateClient, final ExtensionsMessageHandler extensionsMessageHandler,
            final MinervaUtils minervaUtils, final UPFMetricsPublisher upfMetricsPublisher) {
        super(converter, NAMESPACE, NAME, INTENT_ACTION);

        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        if (browserContainer == null) {
            throw new IllegalArgumentException("browserContainer is null");
        }
        if (sessionManager == null) {
            throw new IllegalArgumentException("sessionManager is null");
        }
        if (skillAssetCache == null) {
            throw new IllegalArgumentException("skillAssetCache is null");
        }
        if (extensionsMessageHandler == null) {
            throw new IllegalArgumentException("extensionsMessageHandler is null");
        }

        this.gson = new Gson();

        this.activity = activity;
        this.browserContainer = browserContainer;
        this.sessionManager = sessionManager;
        this.skillAssetCache = skillAssetCache;
        this.metricsPublisher = metricsPublisher;
        this.extensionsMessageHandler = extensionsMessageHandler;

        this.initializationPayloadExtractor = new InitializationPayloadExtractor();
        this.initializationToRegisterConverter = new InitializationToRegisterConverter();

        this.grantedPayloadExtractor = new GrantedPayloadExtractor();
        this.grantedPayloadToGrantedExtensionsConverter = new GrantedPayloadToGrantedExtensionsConverter();

        this.minervaUtils = minervaUtils;
        this.deviceStateClient = deviceStateClient;
        this.upfMetricsPublisher = upfMetricsPublisher;
    }

    /**
     * This implementation is responsible for extracting the start url from the directive payload
     * and causing the webview to load the site if the payload contains a valid url.
     */
    @Override
    protected void handleDirective(final Directive directive, boolean isPrepare) {
        // The base handle passes the converter's result on unchecked, so a null directive is
        // rejected here before getPayload would be called on it.
        if (directive == null) {
            throw new IllegalArgumentException("directive is null");
        }

        // A prepare intent stops right after tap-to-stop is disabled: nothing is parsed, no metric
        // is emitted and nothing is loaded.
        if (isPrepare) {
            deviceStateClient.disableTapToStop();
            LOG.info("Found prepareDirective, disabling TapToStop");
            return;
        }

        LOG.info("#handle");

        // Gson returns null for a null or empty payload, and the token check below catches that
        // case.
        final Start start = extractStartDirective(directive);

        // An empty payload, or a missing or empty token, stops processing, but START_COUNT is still
        // emitted and a fatal metric published. Nothing is loaded.
        if (start == null || start.getSessionToken() == null || start.getSessionToken().length() == 0) {
            LOG.warn("Session token is missing, ignoring directive");
            emitStartMetric();
            publishCloudUPFMetrics(UPFMetricsConstants.START_DIRECTIVE_NO_SESSION_TOKEN_FATAL_METRIC, UserPerceivedFatalsMetricEntry.MetricType.FATAL);
            return;
        }

        // The DeviceContext is built from the raw token before the URL is checked, but it is only
        // used on the valid-URL path.
        final DeviceContext deviceContext = new DeviceContext(start.getSessionToken());
        // Timeout settings are read from the whole directive, not from the parsed Start payload.
        final TimeoutConfiguration timeoutConfiguration = TimeoutConfigurationExtractor.extract(directive);

        if (isValidUrl(start.getUrl())) {

            DecodedSessionToken decodedSessionToken;
            try {
                // The token is decoded only when the URL is valid; a malformed token emits
                // START_COUNT and its own fatal metric, then stops before any session state
                // changes.
                decodedSessionToken = DecodedSessionToken.fromDirectiveSessionToken(start.getSessionToken());
            } catch (IllegalArgumentException e) {
                LOG.error("Exception encountered while decoding sessionToken", e);
                emitStartMetric();
                publishCloudUPFMetrics(UPFMetricsConstants.START_DIRECTIVE_SESSION_TOKEN_DECODE_FATAL_METRIC, UserPerceivedFatalsMetricEntry.MetricType.FATAL);
                return;
            }

            // The skill identifier taken from the token's model key drives session state, asset
            // pre-caching and the extension allow list below.
            final SkillIdentifier skillIdentifier =  SkillIdentifier.fromModelKey(decodedSessionToken.getModelKey());

            LOG.debug("Skill identifier: " + skillIdentifier.getSkillId() + "_" + skillIdentifier.getSkillStage());

            /** set in memory state for the device context */
            sessionManager.updateSessionConfiguration(deviceContext, timeoutConfiguration, start.data, skillIdentifier);

            /** initialize custom dimensions for minerva metrics */
            minervaUtils.initializeCustomDimensions();

            // Create the metrics that are emitted once per launch
            for (String metricsName: minervaUtils.getMetricsEmittedOnceInGameLaunch()){
                // Each once-per-launch metric is created with the type that Metric maps its name
                // to, before START_COUNT is incremented.
                metricsPublisher.createMetric(metricsName,Metric.getMetricType(metricsName));
            }

            /** Increment Interaction Count **/
            metricsPublisher.incrementCount(Metric.START_COUNT.getName());

            /** pre-cache skill content */
            if (start.providerContent != null && start.providerContent.isPopulated()) {
                // Pre-caching needs provider content that is both present and populated; otherwise
                // the skill is not pre-cached.
                skillAssetCache.preCacheSkill(skillIdentifier,start.providerContent);
            }

            /** Close previous instance of extensions before the new session */
            extensionsMessageHandler.close();

            /** Process granted extensions data into GrantedExtensions object */
            grantedPayloadToGrantedExtensionsConverter.init();
            // The converter lives as long as the handler, and init() is called on it before each
            // directive's granted extensions are converted.
            GrantedExtensions grantedExtensions = ExtensionPayloadConverter.fromJSONArray(start.grantedExtensions, grantedPayloadExtractor, grantedPayloadToGrantedExtensionsConverter);
            /** Add the extensions allowed for this skill */
            grantedExtensions.addAll(ExtensionAllowList.getExtensionsFor(skillIdentifier.getSkillId()));
            /** Update extensions message handler with granted extensions information for incoming session*/
            extensionsMessageHandler.setGrantedExtensions(grantedExtensions);

            /** Convert the auto-initialized extensions data into register messages and pass them to the extensions handler */
            initializationToRegisterConverter.init();
            // Each converted message must be a JSON object, because the debug log calls
            // getAsJsonObject on it and reads its target field.
            for (JsonElement initializationMessage : ExtensionPayloadConverter.fromJSONArray(start.autoInitializedExtensions, initializationPayloadExtractor, initializationToRegisterConverter)) {
                extensionsMessageHandler.handle(initializationMessage);
                LOG.debug("Registered Extension: " + initializationMessage.getAsJsonObject().get("target"));
            }

            // Loading is the last step, so session state, metrics, cache and extensions for the
            // new skill are already in place when the page starts.
            browserContainer.loadUrl(start.getUrl(), start.getHttpHeaders());
        } else {
            /** Increment Interaction Count for invalid Url as well **/
            emitStartMetric();
            // For a non-https URL only START_COUNT is emitted and the error logged; no session,
            // cache or extension state changes, and the success metric below is still published.
            LOG.error("Invalid URL in HTML Start directive, ignoring");
            LOG.debug("Invalid URL in HTML Start directive: " + start.getUrl());
        }
        // Reached from both the loaded path and the invalid-URL path; the early returns above
        // publish fatal metrics instead and skip this line.
        publishCloudUPFMetrics(UPFMetricsConstants.START_DIRECTIVE_SUCCESS_METRIC, UserPerceivedFatalsMetricEntry.MetricType.SUCCESS);
    }

    private Start extractStartDirective(final Directive directive) {
        final String payload = directive.getPayload();
        LOG.debug("#extractStartDirective payload: " + payload);
        return gson.fromJson(payload, Start.class);
    }

    private boolean isValidUrl(final String url) {
        return (url != null && url.toLowerCase(Locale.ENGLISH).startsWith("https://"));
    }

    /** Creates, increments and records the START_COUNT metric */
    private void emitStartMetric(){
        // Used only on paths that stop early, where the once-per-launch metrics were not created
        // in this call, so START_COUNT is created first and recorded at once.
        metricsPublisher.createMetric(Metric.START_COUNT.getName(),
                Metric.getMetricType(Metric.START_COUNT.getName()));
        metricsPublisher.incrementCount(Metric.START_COUNT.getName());
        metricsPublisher.recordMetrics();
    }

    private void publishCloudUPFMetrics(final String metricName, final UserPerceivedFatalsMetricEntry.MetricType metricType){
        // Every entry uses the cloud interaction type and the empty second argument.
        upfMetricsPublisher.createAndSubmitMetricEntry(metricName, EMPTY_STRING, metricType, UserPerceivedFatalsInteraction.InteractionType.CLOUD);
    }

}
