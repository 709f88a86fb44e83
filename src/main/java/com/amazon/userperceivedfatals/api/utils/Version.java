package com.amazon.userperceivedfatals.api.utils;

/**
 * Class that holds the version code
 */
public final class Version {
    /**
     * The version code of the AIDL package
     */
    public static final String VERSION_CODE = "1.0.4138.0";


    /**
     * Private so this constant holder is never instantiated.
     */
    private Version() {}
}
