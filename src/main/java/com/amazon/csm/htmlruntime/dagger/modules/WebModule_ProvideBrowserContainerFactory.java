/*
 * Adapts WebModule's provideBrowserContainer method to Dagger's Factory interface, so a
 * BrowserContainer can be requested on demand. The constructor or the static create method stores
 * the module and seven providers. get() then pulls one value from each provider, passes them to
 * the module method, and returns the result only if it is non-null. The factory keeps no instance
 * of its own, so every get() call reaches the module method again.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.content.Context;

import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.skill.SkillAssetCache;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.HttpHeaderFilter;
import com.amazon.csm.htmlruntime.web.interceptor.SDKSelector;
import com.amazon.csm.htmlruntime.web.message.outgoing.OutgoingMessageHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebModule_ProvideBrowserContainerFactory
    implements Factory<BrowserContainer> {
  /**
   * Module whose provideBrowserContainer method does the actual construction; it is held for the
   * factory's lifetime and called on every get().
   */
  private final WebModule module;
  private final Provider<Context> contextProvider;
  private final Provider<OutgoingMessageHandler> outgoingMessageHandlerProvider;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<HttpHeaderFilter> httpHeaderFilterProvider;
  private final Provider<SkillAssetCache> skillAssetCacheProvider;
  private final Provider<SDKSelector> sdkSelectorProvider;
  private final Provider<MetricsPublisher> metricsPublisherProvider;

  public WebModule_ProvideBrowserContainerFactory(
      WebModule module,
      Provider<Context> contextProvider,
      Provider<OutgoingMessageHandler> outgoingMessageHandlerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<HttpHeaderFilter> httpHeaderFilterProvider,
      Provider<SkillAssetCache> skillAssetCacheProvider,
      Provider<SDKSelector> sdkSelectorProvider,
      Provider<MetricsPublisher> metricsPublisherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.outgoingMessageHandlerProvider = outgoingMessageHandlerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.httpHeaderFilterProvider = httpHeaderFilterProvider;
    this.skillAssetCacheProvider = skillAssetCacheProvider;
    this.sdkSelectorProvider = sdkSelectorProvider;
    this.metricsPublisherProvider = metricsPublisherProvider;
  }

  @Override
  public BrowserContainer get() {
    // Java evaluates the seven provider calls left to right before the module method runs, so if
    // any provider throws, the later providers and the module are never reached. A null from the
    // module becomes a NullPointerException carrying the message below rather than being handed to
    // the caller.
    return Preconditions.checkNotNull(
        module.provideBrowserContainer(
            contextProvider.get(),
            outgoingMessageHandlerProvider.get(),
            sessionManagerProvider.get(),
            httpHeaderFilterProvider.get(),
            skillAssetCacheProvider.get(),
            sdkSelectorProvider.get(),
            metricsPublisherProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor, with identical parameters in the same order; it returns
   * the same factory typed as Factory<BrowserContainer>.
   */
  public static Factory<BrowserContainer> create(
      WebModule module,
      Provider<Context> contextProvider,
      Provider<OutgoingMessageHandler> outgoingMessageHandlerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<HttpHeaderFilter> httpHeaderFilterProvider,
      Provider<SkillAssetCache> skillAssetCacheProvider,
      Provider<SDKSelector> sdkSelectorProvider,
      Provider<MetricsPublisher> metricsPublisherProvider) {
    return new WebModule_ProvideBrowserContainerFactory(
        module,
        contextProvider,
        outgoingMessageHandlerProvider,
        sessionManagerProvider,
        httpHeaderFilterProvider,
        skillAssetCacheProvider,
        sdkSelectorProvider,
        metricsPublisherProvider);
  }
}
