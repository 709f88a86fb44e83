// Stand-in of the Minerva metrics SDK: answers which SDK version is on the device; this stand-in
// is the RECORD_CALLBACK version.
package com.amazon.minerva.client.common.api;

import android.content.Context;

/**
 * Tells whether the SDK on the device is at least a given version.
 */
public class MinervaVersionChecker {

    /** The version of this stand-in. */
    private static final MinervaVersion INSTALLED_VERSION = MinervaVersion.RECORD_CALLBACK;

    private static MinervaVersionChecker sInstance;

    private MinervaVersionChecker() {
    }

    public static synchronized MinervaVersionChecker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MinervaVersionChecker();
        }
        return sInstance;
    }

    public boolean isVersionSupported(MinervaVersion minervaVersion) {
        return minervaVersion.compareTo(INSTALLED_VERSION) <= 0;
    }
}
