package com.amazon.csm.htmlruntime.timeout;

import com.amazon.csm.htmlruntime.device.DeviceFamily;
import com.amazon.csm.htmlruntime.device.DeviceRetriever;

import java.util.HashMap;
import java.util.Map;

/**
 * A helper methods for TimeoutManager
 */
public final class TimeoutServicePackage {
    /**
     * TimeoutManager relies on timeout services specific to each device family. Not all device
     * families have a Timeout service enabled. So we mark them as null to disable TimeoutManager
     * for these families.
     */
    private static final Map<DeviceFamily, String> FAMILY_MAP = new HashMap<DeviceFamily, String>() {{
        // Null values are stored on purpose so the family counts as mapped. A null result means no
        // timeout service for that family.
        put(DeviceFamily.MULTIMODAL, null);
        put(DeviceFamily.FIRETV, "com.amazon.vizzini");
        put(DeviceFamily.VESTA, null);
        put(DeviceFamily.UNKNOWN, null); // Always implicitly off
    }};

    private TimeoutServicePackage() {}

    /**
     * Returns the servicePackage associated with the DeviceFamily.
     * @param family the DeviceFamily that is working with Ozwald.
     * @return the servicePackage string for this DeviceFamily
     */
    public static String getServicePackage(DeviceFamily family) {
        // Families missing from the mapping are treated as unknown
        if (!FAMILY_MAP.containsKey(family)) {
            // A null family, or a constant added to DeviceFamily but not to this map, falls back
            // to UNKNOWN and so gets null.
            family = DeviceFamily.UNKNOWN;
        }

        return FAMILY_MAP.get(family);
    }

    /**
     * Returns the servicePackage for the device family of the device that
     * HtmlRuntime is currently running on.
     * @return the servicePackage string for this DeviceFamily
     */
    public static String getServicePackage() {
        return getServicePackage(DeviceRetriever.getDeviceFamily());
    }
}
