/*
 * Supplies an ExtensionsMessageHandler by resolving a Context and an ExtensionMultiplexClient from
 * their providers and passing both to WebModule's provideExtensionsMessageHandler; the client type
 * it consumes is the one the multiplex client factory produces.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.content.Context;

import com.amazon.alexa.android.extension.discovery.ExtensionMultiplexClient;
import com.amazon.csm.htmlruntime.web.message.outgoing.ExtensionsMessageHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebModule_ProvideExtensionsMessageHandlerFactory
    implements Factory<ExtensionsMessageHandler> {
  private final WebModule module;
  private final Provider<Context> contextProvider;
  private final Provider<ExtensionMultiplexClient> extensionClientProvider;

  public WebModule_ProvideExtensionsMessageHandlerFactory(
      WebModule module,
      Provider<Context> contextProvider,
      Provider<ExtensionMultiplexClient> extensionClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.extensionClientProvider = extensionClientProvider;
  }

  @Override
  public ExtensionsMessageHandler get() {
    // The context provider is called before the client provider, following argument order. Nothing
    // is cached, so each get() calls the module again, and a null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideExtensionsMessageHandler(contextProvider.get(), extensionClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExtensionsMessageHandler> create(
      WebModule module,
      Provider<Context> contextProvider,
      Provider<ExtensionMultiplexClient> extensionClientProvider) {
    return new WebModule_ProvideExtensionsMessageHandlerFactory(module, contextProvider, extensionClientProvider);
  }
}
