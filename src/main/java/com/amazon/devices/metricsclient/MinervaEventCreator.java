package com.amazon.devices.metricsclient;

import android.util.Log;

import com.amazon.devices.metrics.Metric;
import com.amazon.devices.minerva.Dimension;
import com.amazon.devices.minerva.MinervaSchema;
import com.amazon.minerva.client.common.api.MetricEvent;
import com.amazon.minerva.client.common.api.Predefined;

import java.util.List;
import java.util.Map;

import lombok.NonNull;

/**
 * This class is responsible for creating {@link MetricEvent} and adding all the predefined(like device id) as well as custom dimensions to
 * MetricEvent. You have to initialise this class with an instance {@link MinervaSchema} and a {@link List} of {@link Predefined}.
 */
public class MinervaEventCreator {

    private static final String TAG = MinervaEventCreator.class.getSimpleName();

    @NonNull
    private final MinervaSchema mMinervaSchema;
    @NonNull
    private final List<Predefined> mPredefinedList;

    public MinervaEventCreator(@NonNull MinervaSchema minervaSchema, @NonNull List<Predefined> predefinedList) {
        mMinervaSchema = minervaSchema;
        mPredefinedList = predefinedList;
    }

    public MetricEvent produceEvent(@NonNull Metric metric,
                                    @NonNull Map<String, String> dimensionValueOverrides) {
        // The metric value is read once here and sent as a double, so later changes to the metric
        // don't affect this event.
        final MetricEvent metricEvent = createMetricEvent();

        // Add the metric name and value to the MetricEvent
        metricEvent.addDouble(metric.getName(), metric.getValue().get());
        // Predefined dimensions go on every event in list order, before the metric's own
        // dimensions.
        addPredefinedDimensions(metricEvent);
        addCustomDimensions(metricEvent, metric, dimensionValueOverrides);
        return metricEvent;
    }

    void addPredefinedDimensions(@NonNull final MetricEvent metricEvent) {
        for (Predefined predefined : mPredefinedList) {
            metricEvent.addPredefined(predefined);
        }
    }

    void addCustomDimensions(@NonNull final MetricEvent metricEvent,
                             @NonNull final Metric metric,
                             @NonNull final Map<String, String> dimensionValueOverrides) {

        // Add the dimension names and values to the MetricEvent
        for (Dimension dimension : metric.getDimensionList()) {

            // Give precedence to a value provided in dimensionValueOverrides
            final String finalDimensionValue = getDimensionValueOverride(dimensionValueOverrides, dimension);

            // Add the value according to the dimension's type
            switch (dimension.getType()) {
                case STRING:
                    metricEvent.addString(dimension.getName(), finalDimensionValue);
                    break;
                case LONG:
                    // Long.parseLong throws NumberFormatException on null or non-numeric text,
                    // which propagates out of produceEvent and record.
                    metricEvent.addLong(dimension.getName(), Long.parseLong(finalDimensionValue));
                    break;
                case DOUBLE:
                    // Double.parseDouble throws NullPointerException on null and
                    // NumberFormatException on non-numeric text.
                    metricEvent.addDouble(dimension.getName(), Double.parseDouble(finalDimensionValue));
                    break;
                default:
                    // An unknown type is logged and skipped; the event is still produced without
                    // that dimension.
                    Log.wtf(TAG, "Received an unsupported Dimension Type, not able to add it in metric event.");
                    break;
            }
        }
    }

    String getDimensionValueOverride(@NonNull final Map<String, String> dimensionValueOverrides,
                                     @NonNull final Dimension dimension) {
        // Uses containsKey rather than a null check, so an override mapped to null replaces the
        // dimension's own value.
        if (dimensionValueOverrides.containsKey(dimension.getName())) {
            return dimensionValueOverrides.get(dimension.getName());
        }
        return dimension.getValue();
    }

    MetricEvent createMetricEvent() {
        return new MetricEvent(mMinervaSchema.getGroupId(), mMinervaSchema.getSchemaId());
    }
}
