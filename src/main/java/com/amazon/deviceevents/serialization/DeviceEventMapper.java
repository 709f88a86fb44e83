package com.amazon.deviceevents.serialization;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.amazon.deviceevents.exceptions.DeviceEventSerializationException;
import com.amazon.deviceevents.model.DeviceEvent;
import com.amazon.deviceevents.utils.GsonSingleton;
import com.amazon.deviceevents.utils.Preconditions;

/**
 * Performs a serialization/deserialization across {@link DeviceEvent}.
 */
final class DeviceEventMapper implements IDeviceEventMapper {
    /**
     * The GSON library for performing parsing of the serialize/deserialize.
     */
    private final IGson mGson;

    /**
     * Constructor for initializing an instance of a {@link DeviceEventMapper}
     */
    public DeviceEventMapper() {
        // The no-argument constructor shares the single instance from GsonSingleton.
        this(GsonSingleton.getInstance());
    }

    /**
     * Creates a mapper that uses the given {@link IGson}.
     */
    DeviceEventMapper(final IGson gson) {
        // This package-private constructor lets a different IGson be supplied in place of the
        // shared instance.
        Preconditions.checkNotNull(gson, "gson");
        mGson = gson;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DeviceEvent deserialize(final String text) throws DeviceEventSerializationException {
        Preconditions.checkNotNull(text, "text");
        try {
            // Only JsonSyntaxException is wrapped, and only its message is kept, not its cause.
            // Gson returns null for empty input instead of throwing.
            return mGson.fromJson(text, DeviceEvent.class);
        } catch (final JsonSyntaxException exception) {
            throw new DeviceEventSerializationException(exception.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String serialize(final DeviceEvent deviceEvent) throws DeviceEventSerializationException {
        Preconditions.checkNotNull(deviceEvent, "deviceEvent");
        try {
            // Only JsonIOException is wrapped; other runtime exceptions from the serializer
            // propagate unchanged.
            return mGson.toJson(deviceEvent);
        } catch (final JsonIOException exception) {
            throw new DeviceEventSerializationException(exception.getMessage());
        }
    }
}
