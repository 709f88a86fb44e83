// Stand-in of the Minerva metrics SDK, its Android (third-party) part: the event that is uploaded,
// holding its schema, version, values and the predefined dimensions to fill in.
package com.amazon.minerva.client.thirdparty.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * A metric event: keyed values in the order they were added, and the predefined dimensions.
 */
public class MetricEvent {

    private final String mSchema;
    private final String mVersion;
    private final Map<String, Object> mValues = new LinkedHashMap<>();
    private final List<Predefined> mPredefined = new ArrayList<>();

    public MetricEvent(String schema, String version) {
        mSchema = schema;
        mVersion = version;
    }

    public void addPredefined(Predefined predefined) {
        mPredefined.add(predefined);
    }

    public void addBoolean(String key, boolean value) {
        mValues.put(key, value);
    }

    public void addLong(String key, long value) {
        mValues.put(key, value);
    }

    public void addDouble(String key, double value) {
        mValues.put(key, value);
    }

    public void addTimestamp(String key, Date date) {
        addTimestamp(key, date, TimeZone.getDefault());
    }

    public void addTimestamp(String key, Date date, TimeZone timeZone) {
        mValues.put(key, date.getTime() + " " + timeZone.getID());
    }

    public void addString(String key, String value) {
        mValues.put(key, value);
    }

    /**
     * The keyed values, in the order they were first added.
     */
    protected Map<String, Object> getValues() {
        return mValues;
    }

    /**
     * Renders the event as it would be uploaded: group (schema), schema (version), every value and
     * the predefined dimensions.
     */
    @Override
    public String toString() {
        return "group=" + mSchema + " schema=" + mVersion + " values=" + mValues
                + " predefined=" + mPredefined;
    }
}
