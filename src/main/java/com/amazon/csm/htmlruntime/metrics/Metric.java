package com.amazon.csm.htmlruntime.metrics;

import androidx.annotation.Nullable;

import lombok.NonNull;

/**
 * Enumeration to hold metric identifiers of a metric and the metric type.
 * This class also provides static methods to get the metric type from a metric identifier.
 */
public enum Metric {
    /**
     * These string identifiers, not the constant names, are what MinervaUtils lists and what
     * publishers match on. Renaming one changes every lookup by name.
     */
    START_COUNT("Start", MetricType.COUNTER),
    SDK_REQUESTED_COUNT("SDKRequested", MetricType.COUNTER),
    INITIALIZED_COUNT("Initialized", MetricType.COUNTER),
    FIRST_PAINT_COUNT("FirstPaint", MetricType.COUNTER),
    CUSTOMER_FEEDBACK_COUNT("SkillFlagged", MetricType.COUNTER),
    VERSION_COUNT("SDKVersion", MetricType.COUNTER),
    MIC_ACCESS_REQ_UNTRUSTED_SKILL("MicAccessReqUntrustedSkill", MetricType.COUNTER),
    TAP_TO_STOP_ENABLED("TapToStopEnabled", MetricType.COUNTER),
    TAP_TO_STOP_DISABLED("TapToStopDisabled", MetricType.COUNTER);

    private final String name;
    private final MetricType type;

    public String getName() {
        return name;
    }

    public MetricType getType() {
        return type;
    }

    Metric(@NonNull final String name, @NonNull final MetricType type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Static method to get the type of the metric from the metric identifier.
     * @param name name of the metric
     * @return null if the metric type could not be found
     */
    @Nullable
    public static MetricType getMetricType(@NonNull final String name) {

        for (Metric metricObject : Metric.values()) {
            // This is a linear, case-sensitive match on the identifier. For example, "FirstPaint"
            // gives COUNTER, while "FIRST_PAINT_COUNT" gives null.
            if (metricObject.getName().equals(name)) {
                return metricObject.getType();
            }
        }
        return null;
    }
}
