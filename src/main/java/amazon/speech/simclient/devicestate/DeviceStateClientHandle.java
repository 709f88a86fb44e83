/*
 * Plugs DeviceStateClient into SimClientServiceHandle: the service counts as present only when
 * isDeviceStateServiceAvailable says so, and each createClient call builds a new client through
 * the public constructor.
 */
package amazon.speech.simclient.devicestate;

import amazon.speech.simclient.common.SimClientServiceHandle;

import android.content.Context;

/**
 * {@link SimClientServiceHandle} implementation for {@link DeviceStateClient}.
 */

public class DeviceStateClientHandle extends SimClientServiceHandle<DeviceStateClient> {

    public DeviceStateClientHandle() {
        super(DeviceStateClient.class);
    }

    @Override
    protected boolean serviceExists(Context ctx) {
        return DeviceStateClient.isDeviceStateServiceAvailable(ctx);
    }

    @Override
    protected DeviceStateClient createClient(Context ctx) {
        return new DeviceStateClient(ctx);
    }
}
