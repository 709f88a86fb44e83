/*
 * Supplies a DeviceStateClient by calling ActivityModule.provideDeviceStateClient, which reads the
 * activity from the module's weak reference on every call and builds a new client from it; no
 * other dependency is needed.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import amazon.speech.simclient.devicestate.DeviceStateClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideDeviceStateClientFactory implements Factory<DeviceStateClient> {
  private final ActivityModule module;

  public ActivityModule_ProvideDeviceStateClientFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public DeviceStateClient get() {
    return Preconditions.checkNotNull(
        module.provideDeviceStateClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceStateClient> create(ActivityModule module) {
    return new ActivityModule_ProvideDeviceStateClientFactory(module);
  }
}
