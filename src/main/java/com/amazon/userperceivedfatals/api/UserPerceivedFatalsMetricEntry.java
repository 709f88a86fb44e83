package com.amazon.userperceivedfatals.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.amazon.userperceivedfatals.api.utils.LogTag;

import java.util.Date;

/**
 * UserPerceivedFatalsMetricEntry contains the details of a user perceived fatal or of a
 * successful scenario.
 */
public class UserPerceivedFatalsMetricEntry implements Parcelable {
    /**
     * Used by both Stubs to rebuild entries sent across processes.
     */
    public static final Parcelable.Creator<UserPerceivedFatalsMetricEntry> CREATOR = new
            UserPerceivedFatalsMetricEntry.Creator();

    private static final String TAG = LogTag.forClass(UserPerceivedFatalsMetricEntry.class);
    private static final int MAX_DESCRIPTION_SIZE = 100;
    private final MetricType metricType;
    private final UserPerceivedFatalsInteraction interaction;
    private final String component;
    private final String description;
    private final Date timestamp;

    /**
     * Constructor to create a new user perceived fatals entry stamped with the current time.
     *
     * @param metricType  Metric type.
     * @param interaction Interaction the entry belongs to.
     * @param component   Component that generated the entry.
     * @param description Metric description.
     */
    public UserPerceivedFatalsMetricEntry(MetricType metricType,
                                          UserPerceivedFatalsInteraction interaction,
                                          String component, String description) {
        // Stamps the entry with the current time in milliseconds since the epoch.
        this(metricType, interaction, component, description, new Date(System
                .currentTimeMillis()));
    }

    /**
     * Constructor to create a new user perceived fatals entry.
     *
     * @param metricType  Metric type.
     * @param interaction Interaction the entry belongs to.
     * @param component   Component that generated the entry.
     * @param description Metric description.
     * @param timestamp   Time when the entry was created.
     */
    public UserPerceivedFatalsMetricEntry(MetricType metricType, UserPerceivedFatalsInteraction
            interaction, String component, String description, Date timestamp) {
        // component and description must be non-null. These checks run only in this constructor;
        // entries read from a Parcel skip them.
        if (component.isEmpty()) {
            Log.e(TAG, "Component field is empty");
            throw new IllegalArgumentException();
        }

        // The limit is on String.length(): a 100-char description passes, and a 101-char one
        // throws.
        if (description.length() > MAX_DESCRIPTION_SIZE) {
            Log.e(TAG, "Description size exceeds 100 bytes");
            throw new IllegalArgumentException();
        }

        Log.i(TAG, "Creating a UserPerceivedFatalsMetricEntry");

        this.metricType = metricType;
        this.interaction = interaction;
        this.component = component;
        this.description = description;
        this.timestamp = timestamp;
    }

    /**
     * Constructor to create a user perceived fatals entry based on a parcel input.
     *
     * @param in The parcel in which to read the user perceived fatals entry details
     */
    public UserPerceivedFatalsMetricEntry(Parcel in) {
        // Read order must match writeToParcel exactly: metric type, interaction type, interaction
        // id, component, description, timestamp. An int other than 0 or 1 leaves metricType null.
        this.metricType = MetricType.valueOf(in.readInt());
        // Java evaluates arguments left to right, so the interaction type int is read before its
        // id string.
        this.interaction = new UserPerceivedFatalsInteraction(UserPerceivedFatalsInteraction
                .InteractionType.valueOf(in.readInt()), in.readString());
        this.component = in.readString();
        this.description = in.readString();
        this.timestamp = new Date(in.readLong());
    }

    /**
     * @return Returns a bitmask indicating the set of special object types marshaled by the
     * Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the entry to the given parcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the read order in the Parcel constructor; the enum travels as its
        // int value, not its ordinal.
        out.writeInt(metricType.value);
        out.writeInt(interaction.getType().value);
        out.writeString(interaction.getId());
        out.writeString(component);
        out.writeString(description);
        // The Date is sent as epoch milliseconds, so the receiver rebuilds an equal Date.
        out.writeLong(timestamp.getTime());
    }

    /**
     * Creates entries from parcels.
     */
    private static class Creator implements Parcelable.Creator<UserPerceivedFatalsMetricEntry> {
        private static final String TAG = LogTag.forClass(Creator.class);

        /**
         * Creates a user perceived fatals entry
         *
         * @param in Parcel in which to read the user perceived fatals entry details
         * @return an instance of user perceived fatals entry
         */
        public UserPerceivedFatalsMetricEntry createFromParcel(Parcel in) {
            return new UserPerceivedFatalsMetricEntry(in);
        }

        /**
         * @param size The new array size.
         * @return an array of the user perceived fatals entry
         */
        public UserPerceivedFatalsMetricEntry[] newArray(int size) {
            return new UserPerceivedFatalsMetricEntry[size];
        }
    }

    /**
     * Enumeration for metric types.
     */
    public enum MetricType {
        FATAL(0),
        SUCCESS(1);
        public final int value;

        private MetricType(int value) {
            this.value = value;
        }

        /**
         * Maps wire values back to constants. Any value other than 0 or 1 returns null rather than
         * throwing.
         */
        public static MetricType valueOf(int metricType) {
            if (metricType == FATAL.value) {
                return FATAL;
            } else if (metricType == SUCCESS.value) {
                return SUCCESS;
            } else {
                return null;
            }
        }
    }

    @Override
    public String toString() {
        return String.format("Entry [Type: %s, Interaction: %s, Component: %s, Description: %s, " +
                        "Timestamp: %s]",
                metricType.name(), interaction.toString(), getComponent(), getDescription(),
                getTimestamp());
    }

    /**
     * Gets the metric type.
     */
    public MetricType getMetricType() {
        return metricType;
    }

    /**
     * Gets the interaction associated with this metric instance.
     */
    public UserPerceivedFatalsInteraction getInteraction() {
        return interaction;
    }

    /**
     * Gets the component that generated the entry.
     */
    public String getComponent() {
        return component;
    }

    /**
     * Gets the metric description.
     */
    public String getDescription() {
        return description;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
