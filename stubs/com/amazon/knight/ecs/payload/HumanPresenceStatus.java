// Stand-in of the ECS library's HumanPresenceStatus: the payload of the ECS's human presence
// broadcast, read from its JSON. The key is this stand-in's own; no caller reads a field.
package com.amazon.knight.ecs.payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether the device sees a person in front of it.
 */
public class HumanPresenceStatus {

    private static final String HUMAN_PRESENT_KEY = "humanPresent";

    private final boolean mHumanPresent;

    private HumanPresenceStatus(boolean humanPresent) {
        mHumanPresent = humanPresent;
    }

    public boolean isHumanPresent() {
        return mHumanPresent;
    }

    /**
     * @param jsonObject the broadcast's payload
     * @return the status it holds
     * @throws JSONException if the payload has no presence value
     */
    public static HumanPresenceStatus deserialize(JSONObject jsonObject) throws JSONException {
        return new HumanPresenceStatus(jsonObject.getBoolean(HUMAN_PRESENT_KEY));
    }
}
