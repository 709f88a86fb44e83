/*
 * Adapts WebModule's provideMessageDeserializer method, whose result is typed
 * OutgoingMessageHandler, to Dagger's Factory interface; that is the same type the browser
 * container factory takes as an input. It stores the module and seven providers, resolves each of
 * them on every get() call, and passes the values to the module in constructor order. The
 * ExtensionsMessageHandler it consumes is the type produced by the extensions message handler
 * factory.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import amazon.speech.simclient.listen.ListenClient;

import android.content.Context;

import com.amazon.csm.htmlruntime.csm.CsmClient;
import com.amazon.csm.htmlruntime.csm.listen.MicrophoneStateSemaphore;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.web.message.outgoing.ExtensionsMessageHandler;
import com.amazon.csm.htmlruntime.web.message.outgoing.OutgoingMessageHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebModule_ProvideMessageDeserializerFactory
    implements Factory<OutgoingMessageHandler> {
  /**
   * Receiver of every provideMessageDeserializer call; the factory never replaces it after
   * construction.
   */
  private final WebModule module;
  private final Provider<Context> contextProvider;
  private final Provider<CsmClient> csmClientProvider;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<ListenClient> listenClientProvider;
  private final Provider<MicrophoneStateSemaphore> microphoneStateSemaphoreProvider;
  private final Provider<ExtensionsMessageHandler> extensionsMessageHandlerProvider;
  private final Provider<MetricsPublisher> metricsPublisherProvider;

  public WebModule_ProvideMessageDeserializerFactory(
      WebModule module,
      Provider<Context> contextProvider,
      Provider<CsmClient> csmClientProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ListenClient> listenClientProvider,
      Provider<MicrophoneStateSemaphore> microphoneStateSemaphoreProvider,
      Provider<ExtensionsMessageHandler> extensionsMessageHandlerProvider,
      Provider<MetricsPublisher> metricsPublisherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.csmClientProvider = csmClientProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.listenClientProvider = listenClientProvider;
    this.microphoneStateSemaphoreProvider = microphoneStateSemaphoreProvider;
    this.extensionsMessageHandlerProvider = extensionsMessageHandlerProvider;
    this.metricsPublisherProvider = metricsPublisherProvider;
  }

  @Override
  public OutgoingMessageHandler get() {
    // Providers are resolved left to right, so the context is obtained first and the metrics
    // publisher last; an exception from one stops the rest and skips the module call. Because no
    // result is stored, two get() calls mean two module invocations, and a null return becomes a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideMessageDeserializer(
            contextProvider.get(),
            csmClientProvider.get(),
            sessionManagerProvider.get(),
            listenClientProvider.get(),
            microphoneStateSemaphoreProvider.get(),
            extensionsMessageHandlerProvider.get(),
            metricsPublisherProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the same eight arguments in the same order. Each
   * provider has a distinct type, so the compiler rejects a call that swaps two of them.
   */
  public static Factory<OutgoingMessageHandler> create(
      WebModule module,
      Provider<Context> contextProvider,
      Provider<CsmClient> csmClientProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ListenClient> listenClientProvider,
      Provider<MicrophoneStateSemaphore> microphoneStateSemaphoreProvider,
      Provider<ExtensionsMessageHandler> extensionsMessageHandlerProvider,
      Provider<MetricsPublisher> metricsPublisherProvider) {
    return new WebModule_ProvideMessageDeserializerFactory(
        module,
        contextProvider,
        csmClientProvider,
        sessionManagerProvider,
        listenClientProvider,
        microphoneStateSemaphoreProvider,
        extensionsMessageHandlerProvider,
        metricsPublisherProvider);
  }
}
