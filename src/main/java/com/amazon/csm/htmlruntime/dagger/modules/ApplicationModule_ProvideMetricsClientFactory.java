/*
 * Dagger factory that supplies MetricsReporter by passing a Context from its provider to
 * ApplicationModule.provideMetricsClient on each get() call.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.content.Context;

import com.amazon.csm.htmlruntime.metrics.MetricsReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMetricsClientFactory implements Factory<MetricsReporter> {
  private final ApplicationModule module;

  /**
   * Looked up at each get(), not when the factory is built.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideMetricsClientFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MetricsReporter get() {
    // The module constructs a new MetricsReporter on every call, and a null result would throw
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideMetricsClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetricsReporter> create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideMetricsClientFactory(module, contextProvider);
  }
}
