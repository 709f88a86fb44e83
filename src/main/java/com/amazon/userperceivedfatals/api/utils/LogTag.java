package com.amazon.userperceivedfatals.api.utils;

/**
 * A utility class to manage the creation of log tags.
 */
public final class LogTag {
    private LogTag() {
    }

    /**
     * Creates a tag for a class.
     * @param clazz the class that we are making the tag for
     * @return valid tag
     */
    public static String forClass(Class clazz) {
        // For class Foo this gives "UPF_AIDL_1.0.4138.0_Foo"; a null class throws
        // NullPointerException.
        return "UPF_AIDL_" + Version.VERSION_CODE + "_" + clazz.getSimpleName();
    }
}
