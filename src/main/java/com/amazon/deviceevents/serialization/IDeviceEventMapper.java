package com.amazon.deviceevents.serialization;

import com.amazon.deviceevents.exceptions.DeviceEventSerializationException;
import com.amazon.deviceevents.model.DeviceEvent;

/**
 * Converts {@link DeviceEvent} objects to and from their JSON text.
 */
public interface IDeviceEventMapper {

    /**
     * Reads a {@link DeviceEvent} from its JSON text.
     */
    DeviceEvent deserialize(String text) throws DeviceEventSerializationException;

    /**
     * Writes a {@link DeviceEvent} as JSON text.
     */
    String serialize(DeviceEvent deviceEvent) throws DeviceEventSerializationException;
}
