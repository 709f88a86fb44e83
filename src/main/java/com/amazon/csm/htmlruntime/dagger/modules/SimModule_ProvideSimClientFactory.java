/*
 * Dagger factory that supplies a SimClient from SimModule on every get(), throwing if the module
 * returns null.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import amazon.speech.simclient.common.SimClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SimModule_ProvideSimClientFactory implements Factory<SimClient> {
  private final SimModule module;

  public SimModule_ProvideSimClientFactory(SimModule module) {
    this.module = module;
  }

  @Override
  public SimClient get() {
    // The module calls new SimClient() with no arguments, so each call returns a separate client.
    return Preconditions.checkNotNull(module.provideSimClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SimClient> create(SimModule module) {
    return new SimModule_ProvideSimClientFactory(module);
  }
}
