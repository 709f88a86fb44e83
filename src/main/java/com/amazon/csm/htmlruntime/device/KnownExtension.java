/*
 * Holds extension URI strings as constants that ExtensionAllowList refers to; the private
 * constructor keeps the class from being instantiated.
 */
package com.amazon.csm.htmlruntime.device;

public final class KnownExtension {
    // Extension URI.
    public static final String V_HIGH_TRUST = "alexaext:astrohightrust:10";
    public static final String SMART_MOTION = "alexaext:smartmotion:10";
    public static final String ENTITY_SENSING = "alexaext:entitysensing:10";
    public static final String MICROPHONE = "alexaext:microphone:10";

    private KnownExtension() {

    }
}
