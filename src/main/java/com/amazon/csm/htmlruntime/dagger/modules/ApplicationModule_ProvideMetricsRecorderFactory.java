/*
 * Dagger factory that yields a MetricsRecorder by fetching a MetricsManager and a MinervaUtils
 * from their providers and handing both to ApplicationModule.provideMetricsRecorder on each get()
 * call.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import com.amazon.csm.htmlruntime.metrics.MinervaUtils;
import com.amazon.devices.MetricsManager;
import com.amazon.devices.MetricsRecorder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideMetricsRecorderFactory implements Factory<MetricsRecorder> {
  private final ApplicationModule module;

  private final Provider<MetricsManager> metricsManagerProvider;

  private final Provider<MinervaUtils> minervaUtilsProvider;

  public ApplicationModule_ProvideMetricsRecorderFactory(ApplicationModule module,
      Provider<MetricsManager> metricsManagerProvider, Provider<MinervaUtils> minervaUtilsProvider) {
    this.module = module;
    this.metricsManagerProvider = metricsManagerProvider;
    this.minervaUtilsProvider = minervaUtilsProvider;
  }

  @Override
  public MetricsRecorder get() {
    // The module asks the manager to create the recorder with a fixed schema and the dimensions
    // from MinervaUtils. Both inputs are fetched anew for every call, and a null recorder throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideMetricsRecorder(metricsManagerProvider.get(), minervaUtilsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetricsRecorder> create(ApplicationModule module,
      Provider<MetricsManager> metricsManagerProvider, Provider<MinervaUtils> minervaUtilsProvider) {
    return new ApplicationModule_ProvideMetricsRecorderFactory(module, metricsManagerProvider, minervaUtilsProvider);
  }
}
