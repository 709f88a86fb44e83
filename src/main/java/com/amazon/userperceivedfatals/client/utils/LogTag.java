package com.amazon.userperceivedfatals.client.utils;

import com.amazon.userperceivedfatals.api.utils.Version;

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
        // Shares the api Version, so both tag prefixes carry one version code, e.g.
        // "UPF_CLIENT_1.0.4138.0_Foo".
        return "UPF_CLIENT_" + Version.VERSION_CODE + "_" + clazz.getSimpleName();
    }
}
