package com.amazon.csm.htmlruntime.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.os.IBinder;
import android.os.Process;

import com.amazon.alexa.timeoutclient.ITimeoutService;
import com.amazon.alexa.timeoutclient.provider.TimeoutInformationProvider;
import com.amazon.csm.htmlruntime.device.DeviceFamily;
import com.amazon.csm.htmlruntime.timeout.TimeoutServicePackage;
import com.amazon.knight.ecs.IECService;
import com.amazon.knight.ecs.standin.ECServiceStandIn;
import com.amazon.knight.ecs.standin.TimeoutInformationProviderStandIn;
import com.amazon.knight.ecs.standin.TimeoutServiceStandIn;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Registers the stand-ins of the device's timeout services under Robolectric: the ECS timeout
 * service, the timeout service of the FireTV family's package, and the timeout information
 * content provider that serves the timeout service's clients.
 */
public final class TimeoutStandIns {

    /**
     * The package the ECS timeout service is found in.
     */
    public static final String ECS_PACKAGE = "com.amazon.knight.ecs";

    /**
     * The package the timeout service and the timeout information provider are found in.
     */
    public static final String TIMEOUT_SERVICE_PACKAGE =
            TimeoutServicePackage.getServicePackage(DeviceFamily.FIRETV);

    public final ECServiceStandIn ecService = new ECServiceStandIn();
    public final TimeoutServiceStandIn timeoutService;

    private TimeoutStandIns(Application application) {
        timeoutService = new TimeoutServiceStandIn(application);
    }

    /**
     * Make the stand-ins found and bound by the app.
     *
     * @param application The application under Robolectric.
     * @return The registered stand-ins.
     */
    public static TimeoutStandIns register(Application application) {
        final TimeoutStandIns standIns = new TimeoutStandIns(application);
        final ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        // The stand-in learns its callers' package from their uid.
        packageManager.setPackagesForUid(Process.myUid(), application.getPackageName());

        // The ECS intent carries only the action, as TimeoutManagerClient builds it when it has no
        // service package.
        addService(application, packageManager, new Intent(IECService.class.getName()),
                new ComponentName(ECS_PACKAGE, ECServiceStandIn.class.getName()),
                standIns.ecService);
        // This intent also carries the package, matching TimeoutManagerClient's intent when a
        // service package is given.
        addService(application, packageManager,
                new Intent(ITimeoutService.class.getName()).setPackage(TIMEOUT_SERVICE_PACKAGE),
                new ComponentName(TIMEOUT_SERVICE_PACKAGE, TimeoutServiceStandIn.class.getName()),
                standIns.timeoutService);

        final ProviderInfo providerInfo = new ProviderInfo();
        // The authority comes from the client library's own URI, so a query on that URI reaches
        // this provider.
        providerInfo.authority = TimeoutInformationProvider.TIMEOUT_INFORMATION_URI.getAuthority();
        providerInfo.packageName = TIMEOUT_SERVICE_PACKAGE;
        providerInfo.name = TimeoutInformationProviderStandIn.class.getName();
        packageManager.addOrUpdateProvider(providerInfo);
        final TimeoutInformationProviderStandIn provider =
                new TimeoutInformationProviderStandIn(standIns.timeoutService);
        // attachInfo gives the provider its context and info and runs its onCreate before any
        // query.
        provider.attachInfo(application, providerInfo);
        // From here on, every ContentResolver resolves the authority to this one instance.
        ShadowContentResolver.registerProviderInternal(providerInfo.authority, provider);
        return standIns;
    }

    /**
     * Let resolveService find the component for the intent's action, and bindService hand out the
     * binder for the explicit intent the app then binds with.
     */
    private static void addService(Application application, ShadowPackageManager packageManager,
            Intent intent, ComponentName component, IBinder binder) {
        // An existing component is left as it is.
        packageManager.addServiceIfNotPresent(component);
        // The filter matches on the intent's action only.
        packageManager.addIntentFilterForService(component, new IntentFilter(intent.getAction()));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(intent).setComponent(component), component, binder);
    }
}
