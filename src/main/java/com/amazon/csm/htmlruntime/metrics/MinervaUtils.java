/*
 * Builds and holds the lists that steer Minerva reporting: predefined dimensions, custom
 * dimensions, names emitted once per game launch, and names routed to the asynchronous recorder.
 * The constructor fills every list except the custom dimensions, which initializeCustomDimensions
 * later builds from skill data held by the session manager. MinervaMetricsPublisher reads the
 * predefined dimensions when it creates recorders, attaches the custom dimensions to each metric
 * it creates, and checks the asynchronous names to choose a recorder. The getters hand out the
 * internal lists themselves, not copies.
 */
package com.amazon.csm.htmlruntime.metrics;

import com.amazon.csm.htmlruntime.HtmlRuntimeSingleton;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.devices.minerva.Dimension;
import com.amazon.minerva.client.common.api.Predefined;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

/**
 * Minerva utils
 */
public class MinervaUtils {

    private static final Logger LOG = Log.getLogger(MinervaUtils.class);

    private List<Predefined> predefinedDimensions = null;
    /**
     * Starts empty rather than null, so metrics created before initializeCustomDimensions runs get
     * an empty dimension list.
     */
    private List<Dimension> customDimensions = new ArrayList<>();
    private List<String> metricsEmittedOnceInGameLaunch = null;
    private List<String> asynchronousMetrics = null;
    private final String runtimeType;


    public MinervaUtils() {
        // Used as the RuntimeType custom dimension each time initializeCustomDimensions runs.
        runtimeType = "CommonSpeechMiddleware_HtmlRuntime";
        // Builds every list except the custom dimensions. Those depend on session state and stay
        // empty until initializeCustomDimensions is called.
        initializePredefinedDimensions();
        initializeMetricsEmittedOnce();
        initializeAsynchronousMetrics();
    }

    public List<Predefined> getPredefinedDimensions() {
        return predefinedDimensions;
    }

    /**
     * initializeCustomDimensions replaces this field with a new list, so a reference taken earlier
     * keeps the old contents.
     */
    public List<Dimension> getCustomDimensions() {
        return customDimensions;
    }

    public List<String> getMetricsEmittedOnceInGameLaunch() {
        return metricsEmittedOnceInGameLaunch;
    }

    /**
     * Membership decides whether createMetric, incrementCount and addDimension in
     * MinervaMetricsPublisher use the asynchronous recorder or the regular one.
     */
    public List<String> getAsynchronousMetrics() {
        return asynchronousMetrics;
    }

    /**
     * List of predefined dimensions that can be added for the metrics.
     */
    private void initializePredefinedDimensions() {

        predefinedDimensions = new ArrayList<>();
        predefinedDimensions.add(Predefined.BUILD_TYPE);
        predefinedDimensions.add(Predefined.MARKETPLACE_ID);
        predefinedDimensions.add(Predefined.OTA_GROUP_NAME);
        predefinedDimensions.add(Predefined.PLATFORM);
        predefinedDimensions.add(Predefined.SOFTWARE_VERSION);
    }

    /**
     * List of Custom Dimensions that can be added for the metrics.
     */
    public void initializeCustomDimensions() {

        // Assumes HtmlRuntimeSingleton and its application component exist; neither call result is
        // null-checked, though the session manager is.
        SessionManager sessionManager = HtmlRuntimeSingleton.getInstance().getApplicationComponent()
                .getSessionManager();

        // A new list on each call, so repeated calls do not stack duplicate dimensions;
        // RuntimeType is always the first entry.
        customDimensions = new ArrayList<>();
        customDimensions.add(new Dimension(MinervaCustomDimensions.RUNTIME_TYPE.getDimension(),
                runtimeType, Dimension.Type.STRING));

        // Skill id and stage are added only when both the manager and its skill identifier exist;
        // otherwise the list holds only RuntimeType.
        if (sessionManager != null && sessionManager.getSkillIdentifier() != null) {
            LOG.debug("Adding custom dimensions using the skill data stored in session manager");
            customDimensions.add(new Dimension(MinervaCustomDimensions.SKILL_ID.getDimension(),
                    sessionManager.getSkillIdentifier().getSkillId(), Dimension.Type.STRING));
            customDimensions.add(new Dimension(MinervaCustomDimensions.SKILL_STAGE.getDimension(),
                    sessionManager.getSkillIdentifier().getSkillStage(), Dimension.Type.STRING));
        }
    }

    /**
     * List of metrics to be emitted once per game launch.
     */
    private void initializeMetricsEmittedOnce() {
        metricsEmittedOnceInGameLaunch = new ArrayList<>();
        metricsEmittedOnceInGameLaunch.add(Metric.VERSION_COUNT.getName());
        metricsEmittedOnceInGameLaunch.add(Metric.SDK_REQUESTED_COUNT.getName());
        metricsEmittedOnceInGameLaunch.add(Metric.START_COUNT.getName());
        metricsEmittedOnceInGameLaunch.add(Metric.INITIALIZED_COUNT.getName());
    }

    /**
     * List of metrics to be emitted asynchronously.
     */
    private void initializeAsynchronousMetrics() {

        // Each name here belongs to a COUNTER entry in Metric, so Metric.getMetricType returns a
        // non-null type for it in publishAsyncMetrics.
        asynchronousMetrics = new ArrayList<>();
        asynchronousMetrics.add(Metric.MIC_ACCESS_REQ_UNTRUSTED_SKILL.getName());
        asynchronousMetrics.add(Metric.CUSTOMER_FEEDBACK_COUNT.getName());
        asynchronousMetrics.add(Metric.FIRST_PAINT_COUNT.getName());
        asynchronousMetrics.add(Metric.TAP_TO_STOP_ENABLED.getName());
        asynchronousMetrics.add(Metric.TAP_TO_STOP_DISABLED.getName());
    }

    /**
     * Used for Custom Dimensions.
     */
    public enum MinervaCustomDimensions {

        SKILL_ID("SkillId"),
        SKILL_STAGE("SkillStage"),
        RUNTIME_TYPE("RuntimeType"),
        SDK_VERSION_TYPE("SDKVersionType");

        private final String dimension;

        /**
         * Returns the dimension name string passed to the Dimension constructor.
         */
        public String getDimension() {
            return dimension;
        }

        MinervaCustomDimensions(@NonNull final String dimension) {
            this.dimension = dimension;
        }

    }

}
