/*
 * Dagger factory that supplies MinervaUtils from ApplicationModule; the provider takes no
 * arguments, so the module is the only state held.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import com.amazon.csm.htmlruntime.metrics.MinervaUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMinervaUtilsFactory implements Factory<MinervaUtils> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMinervaUtilsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MinervaUtils get() {
    // A new MinervaUtils comes back on each get(); a null would raise NullPointerException with
    // this message.
    return Preconditions.checkNotNull(module.provideMinervaUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MinervaUtils> create(ApplicationModule module) {
    return new ApplicationModule_ProvideMinervaUtilsFactory(module);
  }
}
