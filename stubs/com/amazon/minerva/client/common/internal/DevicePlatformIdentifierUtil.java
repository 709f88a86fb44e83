// Stand-in of the Minerva metrics SDK: tells Fire OS devices from other Android devices.
package com.amazon.minerva.client.common.internal;

import android.os.Build;

/**
 * Tells which platform the device runs.
 */
public class DevicePlatformIdentifierUtil {

    /**
     * @return whether the device is an Amazon (Fire OS) device
     */
    public boolean isDevicePlatformFireOS() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
