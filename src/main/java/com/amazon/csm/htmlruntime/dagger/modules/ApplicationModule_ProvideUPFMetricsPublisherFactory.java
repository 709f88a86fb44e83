/*
 * Dagger factory for UPFMetricsPublisher. Each get() wraps the InternalServiceClient provider in a
 * Lazy, fetches a Context, and lets ApplicationModule build the publisher from both.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.content.Context;

import com.amazon.csm.htmlruntime.metrics.upf.UPFMetricsPublisher;
import com.amazon.userperceivedfatals.client.InternalServiceClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUPFMetricsPublisherFactory implements Factory<UPFMetricsPublisher> {
  private final ApplicationModule module;

  /**
   * Not called directly; it is only reached through the Lazy made in get().
   */
  private final Provider<InternalServiceClient> internalServiceClientProvider;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideUPFMetricsPublisherFactory(ApplicationModule module,
      Provider<InternalServiceClient> internalServiceClientProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.internalServiceClientProvider = internalServiceClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public UPFMetricsPublisher get() {
    // DoubleCheck.lazy defers the client until the publisher first calls get on the Lazy, then
    // reuses that one client. Each factory get() makes a new Lazy, so separate publishers do not
    // share a client through it.
    return Preconditions.checkNotNull(module.provideUPFMetricsPublisher(DoubleCheck.lazy(internalServiceClientProvider), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UPFMetricsPublisher> create(ApplicationModule module,
      Provider<InternalServiceClient> internalServiceClientProvider,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideUPFMetricsPublisherFactory(module, internalServiceClientProvider, contextProvider);
  }
}
