/*
 * Dagger factory for MinervaMetricsPublisher. It draws a MetricsManager and a MinervaUtils from
 * its providers on each get() and passes them to ApplicationModule, which wraps them in a new
 * publisher.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import com.amazon.csm.htmlruntime.metrics.MinervaMetricsPublisher;
import com.amazon.csm.htmlruntime.metrics.MinervaUtils;
import com.amazon.devices.MetricsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMinervaMetricsPublisherFactory implements Factory<MinervaMetricsPublisher> {
  private final ApplicationModule module;

  /**
   * Queried once per get(), before minervaUtilsProvider, matching the argument order of
   * provideMinervaMetricsPublisher.
   */
  private final Provider<MetricsManager> metricsManagerProvider;

  private final Provider<MinervaUtils> minervaUtilsProvider;

  public ApplicationModule_ProvideMinervaMetricsPublisherFactory(ApplicationModule module,
      Provider<MetricsManager> metricsManagerProvider, Provider<MinervaUtils> minervaUtilsProvider) {
    this.module = module;
    this.metricsManagerProvider = metricsManagerProvider;
    this.minervaUtilsProvider = minervaUtilsProvider;
  }

  @Override
  public MinervaMetricsPublisher get() {
    // Each call yields a fresh publisher built on freshly fetched dependencies; a null return
    // would raise NullPointerException.
    return Preconditions.checkNotNull(module.provideMinervaMetricsPublisher(metricsManagerProvider.get(), minervaUtilsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MinervaMetricsPublisher> create(ApplicationModule module,
      Provider<MetricsManager> metricsManagerProvider, Provider<MinervaUtils> minervaUtilsProvider) {
    return new ApplicationModule_ProvideMinervaMetricsPublisherFactory(module, metricsManagerProvider, minervaUtilsProvider);
  }
}
