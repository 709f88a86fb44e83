// Stand-in of the sign-in service (MAP): a context that also serves the sign-on platform as the
// "sso_platform" system service.
package com.amazon.identity.auth.device.framework;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context, with the sign-on platform among its system services.
 */
public class DeviceAccountContext extends ContextWrapper {

    private static final String SSO_PLATFORM = "sso_platform";
    private static DeviceAccountContext sInstance;

    private final SsoPlatform mSsoPlatform = new SsoPlatform();

    private DeviceAccountContext(Context context) {
        super(context);
    }

    public static synchronized DeviceAccountContext getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceAccountContext(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public Object getSystemService(String name) {
        return SSO_PLATFORM.equals(name) ? mSsoPlatform : super.getSystemService(name);
    }
}
