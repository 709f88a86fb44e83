/*
 * Lists the kinds of device event. A human presence status change is the only kind.
 */
package com.amazon.deviceevents.model;

/**
 * The type of a {@link DeviceEvent}.
 */
public enum DeviceEventType {
    HUMAN_PRESENCE_STATUS_CHANGED
}
