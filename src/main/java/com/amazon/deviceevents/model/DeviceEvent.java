package com.amazon.deviceevents.model;

import com.google.gson.annotations.SerializedName;
import com.amazon.deviceevents.utils.GsonSingleton;
import com.amazon.deviceevents.utils.Preconditions;

/**
 * Device event object that contains the necessary elements responsible
 * of making up a device event.
 */
public final class DeviceEvent {

    /**
     * Represents the type of device event.
     */
    @SerializedName(value = "eventType")
    private DeviceEventType mEventType;

    /**
     * Contains the payload of the device event.
     */
    @SerializedName(value = "event")
    private Object mEvent;

    /**
     * Initializes a new device event object from <code>deviceEventType</code>
     * and <code>event</code>.
     *
     * @param deviceEventType type of the event.
     * @param event           payload of the event.
     */
    public DeviceEvent(final DeviceEventType deviceEventType, final Object event) {
        // Events built here always carry a type and a payload. Instances created through the
        // private constructor during deserialization skip these checks, so either field may be
        // null when the JSON lacks it.
        Preconditions.checkNotNull(deviceEventType, "deviceEventType");
        Preconditions.checkNotNull(event, "event");
        this.mEventType = deviceEventType;
        this.mEvent = event;
    }

    /**
     * Returns the type of the event.
     *
     * @return {@link DeviceEventType} of this device event.
     */
    public DeviceEventType getEventType() {
        return this.mEventType;
    }

    /**
     * Returns the payload of the event.
     *
     * @return {@link Object} representation of the event.
     */
    public Object getEvent() {
        return this.mEvent;
    }

    /**
     * Returns the payload of the event converted to the given type.
     *
     * @param type class the event payload is converted to.
     * @return the event payload as an instance of <code>type</code>.
     */
    public <T> T getEvent(Class<T> type) {
        // After Gson deserialization, an Object field holds generic maps, lists or primitives.
        // This getter converts that payload into the requested type.
        return GsonSingleton.castObjectTo(this.getEvent(), type);
    }

    /**
     * Default no argument constructor used for object deserialization.
     */
    private DeviceEvent() {
    }
}
