/*
 * Supplies an ExtensionMultiplexClient by resolving a Context from its provider and handing it to
 * WebModule's provideExtensionMultiplexClient on each get() call.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.content.Context;

import com.amazon.alexa.android.extension.discovery.ExtensionMultiplexClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebModule_ProvideExtensionMultiplexClientFactory
    implements Factory<ExtensionMultiplexClient> {
  private final WebModule module;
  private final Provider<Context> contextProvider;

  public WebModule_ProvideExtensionMultiplexClientFactory(
      WebModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ExtensionMultiplexClient get() {
    // Each call resolves the context again and calls the module anew; a null result raises a
    // NullPointerException with the message below instead of being returned.
    return Preconditions.checkNotNull(
        module.provideExtensionMultiplexClient(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExtensionMultiplexClient> create(
      WebModule module,
      Provider<Context> contextProvider) {
    return new WebModule_ProvideExtensionMultiplexClientFactory(module, contextProvider);
  }
}
