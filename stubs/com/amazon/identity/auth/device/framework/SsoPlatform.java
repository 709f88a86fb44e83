// Stand-in of the sign-in service (MAP): the device's single-sign-on platform, present here.
package com.amazon.identity.auth.device.framework;

/**
 * The device's single-sign-on platform.
 */
public class SsoPlatform {

    /**
     * @return whether the device has the platform; this stand-in is it
     */
    public boolean isSupported() {
        return true;
    }
}
