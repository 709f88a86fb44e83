/*
 * Dagger factory that builds an InternalServiceClient through ApplicationModule, pulling a Context
 * from the injected provider each time get() runs.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.content.Context;

import com.amazon.userperceivedfatals.client.InternalServiceClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideInternalServiceClientFactory implements Factory<InternalServiceClient> {
  private final ApplicationModule module;

  /**
   * Source of the Context argument; it is queried on every get(), not once at construction.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideInternalServiceClientFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public InternalServiceClient get() {
    // A null from the module method becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideInternalServiceClient(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InternalServiceClient> create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideInternalServiceClientFactory(module, contextProvider);
  }
}
