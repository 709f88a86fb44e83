package com.amazon.csm.htmlruntime.host;

import static org.robolectric.Shadows.shadowOf;

import amazon.speech.simclient.standin.SpeechServiceStandIn;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Map;

/**
 * Registers the speech service's stand-in as the device's speech services under Robolectric: for
 * each bind action it serves, a service of the speech package guarded by its permission, found by
 * resolveService and bound by bindService to the stand-in's binder.
 */
public final class SpeechStandIns {

    private SpeechStandIns() {
    }

    /**
     * @return The registered stand-in.
     */
    public static SpeechServiceStandIn register(final Application application) {
        final SpeechServiceStandIn standIn = new SpeechServiceStandIn();
        final ShadowApplication shadowApplication = shadowOf(application);
        final ShadowPackageManager packageManager = shadowOf(application.getPackageManager());

        for (final Map.Entry<String, IBinder> service : standIn.getServices().entrySet()) {
            final String action = service.getKey();
            // e.g. amazon.speech.simclient.listen.BIND is served by amazon.speech.sim.ListenService
            final String kind = action.substring(0, action.lastIndexOf('.'));
            final String simpleName = kind.substring(kind.lastIndexOf('.') + 1);
            // The first letter is capitalised and "Service" appended, so "listen" becomes the
            // class name "ListenService" in the speech package.
            final ComponentName component = new ComponentName(SpeechServiceStandIn.PACKAGE,
                    SpeechServiceStandIn.PACKAGE + "." + Character.toUpperCase(simpleName.charAt(0))
                            + simpleName.substring(1) + "Service");

            // The ServiceInfo is filled in here so that the permission and the exported flag
            // travel with the service that resolveService returns.
            final ServiceInfo info = new ServiceInfo();
            info.packageName = component.getPackageName();
            info.name = component.getClassName();
            info.permission = SpeechServiceStandIn.PERMISSION;
            info.exported = true;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = component.getPackageName();
            // Adds the entry, or replaces an earlier one for the same component.
            packageManager.addOrUpdateService(info);
            packageManager.addIntentFilterForService(component, new IntentFilter(action));

            shadowApplication.setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(action).setComponent(component), component, service.getValue());
        }
        return standIn;
    }
}
