/*
 * Builds an AndroidIntentHandler on demand by pulling nine dependencies from their providers and
 * passing them to ActivityModule.provideAndroidIntentHandler. The providers are stored at
 * construction and are not queried until get() runs, so each get() reads current values from every
 * provider in the order of the module method's parameters. The module method wraps a
 * StartDirectiveHandler and a HandleMessageDirectiveHandler, which share one new
 * IntentDirectiveConverter, into a new AndroidIntentHandler, so every get() call yields a separate
 * handler chain.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import amazon.speech.simclient.devicestate.DeviceStateClient;

import android.content.Context;

import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.intent.AndroidIntentHandler;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.metrics.MinervaUtils;
import com.amazon.csm.htmlruntime.metrics.upf.UPFMetricsPublisher;
import com.amazon.csm.htmlruntime.skill.SkillAssetCache;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.message.outgoing.ExtensionsMessageHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideAndroidIntentHandlerFactory implements Factory<AndroidIntentHandler> {
  /**
   * Holds the ActivityModule whose provideAndroidIntentHandler does the construction; it is called
   * again on every get().
   */
  private final ActivityModule module;

  /**
   * The context must be an Activity, because the module casts it before handing it to both
   * directive handlers; any other Context fails with ClassCastException.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BrowserContainer> browserContainerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * The skill asset cache, extensions message handler and Minerva helper feed only the
   * StartDirectiveHandler; the other dependencies go to both directive handlers.
   */
  private final Provider<SkillAssetCache> skillAssetCacheProvider;

  private final Provider<MetricsPublisher> metricsPublisherProvider;

  private final Provider<DeviceStateClient> deviceStateClientProvider;

  private final Provider<ExtensionsMessageHandler> extensionsMessageHandlerProvider;

  private final Provider<MinervaUtils> minervaMetricsHelperProvider;

  private final Provider<UPFMetricsPublisher> upfMetricsPublisherProvider;

  public ActivityModule_ProvideAndroidIntentHandlerFactory(
      ActivityModule module,
      Provider<Context> contextProvider,
      Provider<BrowserContainer> browserContainerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SkillAssetCache> skillAssetCacheProvider,
      Provider<MetricsPublisher> metricsPublisherProvider,
      Provider<DeviceStateClient> deviceStateClientProvider,
      Provider<ExtensionsMessageHandler> extensionsMessageHandlerProvider,
      Provider<MinervaUtils> minervaMetricsHelperProvider,
      Provider<UPFMetricsPublisher> upfMetricsPublisherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.browserContainerProvider = browserContainerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.skillAssetCacheProvider = skillAssetCacheProvider;
    this.metricsPublisherProvider = metricsPublisherProvider;
    this.deviceStateClientProvider = deviceStateClientProvider;
    this.extensionsMessageHandlerProvider = extensionsMessageHandlerProvider;
    this.minervaMetricsHelperProvider = minervaMetricsHelperProvider;
    this.upfMetricsPublisherProvider = upfMetricsPublisherProvider;
  }

  @Override
  public AndroidIntentHandler get() {
    // Every provider is queried once, in parameter order, so both handlers in one result share the
    // same instances; checkNotNull throws NullPointerException with the message below if the
    // module returns null, which the shown method never does since it ends with new
    // AndroidIntentHandler.
    return Preconditions.checkNotNull(
        module.provideAndroidIntentHandler(
            contextProvider.get(),
            browserContainerProvider.get(),
            sessionManagerProvider.get(),
            skillAssetCacheProvider.get(),
            metricsPublisherProvider.get(),
            deviceStateClientProvider.get(),
            extensionsMessageHandlerProvider.get(),
            minervaMetricsHelperProvider.get(),
            upfMetricsPublisherProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor that returns the factory typed as
   * Factory<AndroidIntentHandler>; its providers must follow the same order as the constructor's
   * parameters.
   */
  public static Factory<AndroidIntentHandler> create(
      ActivityModule module,
      Provider<Context> contextProvider,
      Provider<BrowserContainer> browserContainerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SkillAssetCache> skillAssetCacheProvider,
      Provider<MetricsPublisher> metricsPublisherProvider,
      Provider<DeviceStateClient> deviceStateClientProvider,
      Provider<ExtensionsMessageHandler> extensionsMessageHandlerProvider,
      Provider<MinervaUtils> minervaMetricsHelperProvider,
      Provider<UPFMetricsPublisher> upfMetricsPublisherProvider) {
    return new ActivityModule_ProvideAndroidIntentHandlerFactory(
        module,
        contextProvider,
        browserContainerProvider,
        sessionManagerProvider,
        skillAssetCacheProvider,
        metricsPublisherProvider,
        deviceStateClientProvider,
        extensionsMessageHandlerProvider,
        minervaMetricsHelperProvider,
        upfMetricsPublisherProvider);
  }
}
