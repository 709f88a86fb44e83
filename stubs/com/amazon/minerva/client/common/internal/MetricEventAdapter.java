// Stand-in of the Minerva metrics SDK: what a platform's metric event offers to the common one.
package com.amazon.minerva.client.common.internal;

import com.amazon.minerva.client.common.api.Predefined;

import java.util.Date;
import java.util.TimeZone;

/**
 * A platform's metric event, to which the common event forwards its values.
 */
public interface MetricEventAdapter {

    void addPredefined(Predefined predefined);

    void addBoolean(String key, boolean value);

    void addLong(String key, long value);

    void addDouble(String key, double value);

    void addTimestamp(String key, Date date);

    void addTimestamp(String key, Date date, TimeZone timeZone);

    void addString(String key, String value);
}
