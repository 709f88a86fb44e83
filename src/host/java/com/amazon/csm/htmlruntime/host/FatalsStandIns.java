package com.amazon.csm.htmlruntime.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.userperceivedfatals.client.InternalServiceClient;
import com.amazon.userperceivedfatals.standin.UserPerceivedFatalsServerStandIn;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * Registers the stand-in of the user perceived fatals server under Robolectric. The permission to
 * emit entries needs no grant: Robolectric's package manager grants the manifest's uses-permission.
 */
public final class FatalsStandIns {

    /**
     * The package the fatals server is found in.
     */
    public static final String FATALS_SERVER_PACKAGE = "com.amazon.userperceivedfatals";

    private FatalsStandIns() {
    }

    /**
     * Make the fatals server stand-in found and bound by the app.
     *
     * @param application The application under Robolectric.
     * @return The registered stand-in.
     */
    public static UserPerceivedFatalsServerStandIn register(Application application) {
        final UserPerceivedFatalsServerStandIn server = new UserPerceivedFatalsServerStandIn();
        final ComponentName component = new ComponentName(FATALS_SERVER_PACKAGE,
                UserPerceivedFatalsServerStandIn.class.getName());
        final ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        // The component is added only when the shadow has none yet.
        packageManager.addServiceIfNotPresent(component);
        // This filter lets an implicit ACTION_BIND_SERVER intent resolve to the component.
        packageManager.addIntentFilterForService(component,
                new IntentFilter(InternalServiceClient.ACTION_BIND_SERVER));
        // The mapping matches only the explicit intent that carries both this action and this
        // component.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(InternalServiceClient.ACTION_BIND_SERVER).setComponent(component),
                component, server);
        return server;
    }
}
