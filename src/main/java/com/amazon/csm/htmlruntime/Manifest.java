/*
 * Holds the app's custom permission group and permission names as string constants, split into two
 * nested classes by kind.
 */
package com.amazon.csm.htmlruntime;

/**
 * Wrapper class for constants in the Manifest.
 */
public final class Manifest {
    /**
     * The lowercase nested class names follow the android.Manifest layout, so callers write
     * Manifest.permission_group.SKILL.
     */
    public static final class permission_group {
        public static final String SKILL = "com.amazon.alexa.extensions.permission.group.SKILL";
    }
    /**
     * Each field here is named after the last dot-separated segment of its string, so the one
     * ending in property.changed is named changed.
     */
    public static final class permission {
        public static final String READ_PRELOAD_DEVICE_INFO_PROVIDER = "com.amazon.appmanager.preload.permission.READ_PRELOAD_DEVICE_INFO_PROVIDER";
        public static final String CAN_CALL_MAP_INFORMATION_PROVIDER = "com.amazon.identity.permission.CAN_CALL_MAP_INFORMATION_PROVIDER";
        public static final String changed = "com.amazon.dcp.sso.permission.AmazonAccountPropertyService.property.changed";
        public static final String CALL_AMAZON_DEVICE_INFORMATION_PROVIDER = "com.amazon.identity.permission.CALL_AMAZON_DEVICE_INFORMATION_PROVIDER";
        public static final String AUTH_SDK = "com.amazon.identity.auth.device.perm.AUTH_SDK";
    }
}
