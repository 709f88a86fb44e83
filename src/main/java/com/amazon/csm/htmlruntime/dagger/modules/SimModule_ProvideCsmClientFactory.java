/*
 * Dagger factory that creates a CsmClient through SimModule, feeding it a Context drawn from the
 * provider at each get().
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.content.Context;

import com.amazon.csm.htmlruntime.csm.CsmClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SimModule_ProvideCsmClientFactory implements Factory<CsmClient> {
  private final SimModule module;

  private final Provider<Context> contextProvider;

  public SimModule_ProvideCsmClientFactory(SimModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CsmClient get() {
    // SimModule constructs a new CsmClient on each call; if it returned null, checkNotNull would
    // throw NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideCsmClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CsmClient> create(SimModule module, Provider<Context> contextProvider) {
    return new SimModule_ProvideCsmClientFactory(module, contextProvider);
  }
}
