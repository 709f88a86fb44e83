/*
 * Checks that DeviceEventMapper writes an event as JSON with eventType and event fields and reads
 * it back. It also checks that truncated text is refused with DeviceEventSerializationException.
 */
package com.amazon.deviceevents.serialization;

import static org.junit.Assert.assertEquals;

import com.amazon.deviceevents.exceptions.DeviceEventSerializationException;
import com.amazon.deviceevents.model.DeviceEvent;
import com.amazon.deviceevents.model.DeviceEventType;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class DeviceEventMapperTest {

    private final DeviceEventMapper mMapper = new DeviceEventMapper();

    @Test
    public void serializedEventReadsBackWithItsTypeAndPayload() throws Exception {
        final DeviceEvent event = new DeviceEvent(DeviceEventType.HUMAN_PRESENCE_STATUS_CHANGED,
                Collections.singletonMap("present", true));

        final String text = mMapper.serialize(event);
        final DeviceEvent read = mMapper.deserialize(text);

        // The exact text fixes the names and order of the fields: eventType first, as the enum's
        // name, then event.
        assertEquals("{\"eventType\":\"HUMAN_PRESENCE_STATUS_CHANGED\",\"event\":{\"present\":true}}", text);
        assertEquals(DeviceEventType.HUMAN_PRESENCE_STATUS_CHANGED, read.getEventType());
        // The payload is read back as a Map, and the JSON true comes back as Boolean.TRUE.
        assertEquals(Boolean.TRUE, read.getEvent(Map.class).get("present"));
    }

    @Test(expected = DeviceEventSerializationException.class)
    public void malformedTextIsRefused() throws Exception {
        // Truncated JSON must fail as DeviceEventSerializationException, which the expected
        // attribute checks.
        mMapper.deserialize("{\"eventType\":");
    }
}
