/*
 * Dagger factory for the MetricsPublisher binding. On each get() it pulls a MetricsReporter and a
 * MinervaMetricsPublisher from their providers and has ApplicationModule combine them. The result
 * is a CompositePublisher, and a null result would throw NullPointerException.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.metrics.MetricsReporter;
import com.amazon.csm.htmlruntime.metrics.MinervaMetricsPublisher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMetricsPublisherFactory implements Factory<MetricsPublisher> {
  private final ApplicationModule module;

  /**
   * Supplies the MetricsReporter, which the module names dcmMetricsPublisher and places first in
   * the composite.
   */
  private final Provider<MetricsReporter> dcmMetricsPublisherProvider;

  /**
   * Supplies the second member of the composite.
   */
  private final Provider<MinervaMetricsPublisher> minervaMetricsPublisherProvider;

  public ApplicationModule_ProvideMetricsPublisherFactory(
      ApplicationModule module,
      Provider<MetricsReporter> dcmMetricsPublisherProvider,
      Provider<MinervaMetricsPublisher> minervaMetricsPublisherProvider) {
    this.module = module;
    this.dcmMetricsPublisherProvider = dcmMetricsPublisherProvider;
    this.minervaMetricsPublisherProvider = minervaMetricsPublisherProvider;
  }

  @Override
  public MetricsPublisher get() {
    // Both providers are called before the module method, reporter first, so building one
    // publisher also builds both of its parts.
    return Preconditions.checkNotNull(module.provideMetricsPublisher(dcmMetricsPublisherProvider.get(), minervaMetricsPublisherProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetricsPublisher> create(ApplicationModule module,
      Provider<MetricsReporter> dcmMetricsPublisherProvider,
      Provider<MinervaMetricsPublisher> minervaMetricsPublisherProvider) {
    return new ApplicationModule_ProvideMetricsPublisherFactory(module, dcmMetricsPublisherProvider, minervaMetricsPublisherProvider);
  }
}
