package com.amazon.csm.htmlruntime.device;

/**
 * Family of a device, derived from its {@link DeviceCode}.
 */
public enum DeviceFamily {
    /**
     * Each family's string equals its own constant name.
     */
    FIRETV("FIRETV"),
    MULTIMODAL("MULTIMODAL"),
    VESTA("VESTA"),
    UNKNOWN("UNKNOWN");

    private final String familyName;

    DeviceFamily(String familyName) {
        this.familyName = familyName;
    }
}
