/*
 * Dagger factory that turns a Context from its provider into a MetricsManager via
 * ApplicationModule on every get() call.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.content.Context;

import com.amazon.devices.MetricsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMetricsManagerFactory implements Factory<MetricsManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideMetricsManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MetricsManager get() {
    // provideMetricsManager constructs a new MetricsManager each time, so two get() calls return
    // different objects; checkNotNull rejects null.
    return Preconditions.checkNotNull(module.provideMetricsManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetricsManager> create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideMetricsManagerFactory(module, contextProvider);
  }
}
