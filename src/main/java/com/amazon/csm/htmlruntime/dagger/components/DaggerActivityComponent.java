/*
 * Wires together the objects one activity needs: the context, the listen and device-state clients,
 * the browser container, the message handlers, the intent handler, the focus and settings
 * mediators and the remote input handler. The Builder takes an ActivityModule, a WebModule and the
 * parent ApplicationComponent, and initialize turns them into one provider per dependency.
 * Module-made objects go through DoubleCheck, so each is built on its first request and reused for
 * the life of this component. Anonymous factories pass requests for the shared objects (CsmClient,
 * SessionManager, SimClient, metrics and skill asset cache) on to the ApplicationComponent.
 * Nothing is constructed until an accessor is called.
 */
package com.amazon.csm.htmlruntime.dagger.components;

import amazon.speech.simclient.common.SimClient;
import amazon.speech.simclient.devicestate.DeviceStateClient;
import amazon.speech.simclient.listen.ListenClient;

import android.content.Context;

import com.amazon.alexa.android.extension.discovery.ExtensionMultiplexClient;
import com.amazon.csm.htmlruntime.activity.RemoteInputHandler;
import com.amazon.csm.htmlruntime.csm.CsmClient;
import com.amazon.csm.htmlruntime.csm.SettingsEventsMediator;
import com.amazon.csm.htmlruntime.csm.listen.MicrophoneStateSemaphore;
import com.amazon.csm.htmlruntime.csm.settings.ListeningSettingEventListener;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule_ProvideAndroidIntentHandlerFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule_ProvideBroadcastReceiverRegistratorsFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule_ProvideContextFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule_ProvideDeviceSettingsEventsMediatorFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule_ProvideDeviceStateClientFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule_ProvideFocusAgentMediatorFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule_ProvideListenClientFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule_ProvideListeningSettingEventListenerFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule_ProvideMicrophoneStateSemaphoreFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule_ProvideRemoteInputHandlerFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ActivityModule_ProvideSDKSelectorFactory;
import com.amazon.csm.htmlruntime.dagger.modules.WebModule;
import com.amazon.csm.htmlruntime.dagger.modules.WebModule_ProvideBrowserContainerFactory;
import com.amazon.csm.htmlruntime.dagger.modules.WebModule_ProvideExtensionMultiplexClientFactory;
import com.amazon.csm.htmlruntime.dagger.modules.WebModule_ProvideExtensionsMessageHandlerFactory;
import com.amazon.csm.htmlruntime.dagger.modules.WebModule_ProvideHeaderFilterFactory;
import com.amazon.csm.htmlruntime.dagger.modules.WebModule_ProvideMessageDeserializerFactory;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.focus.agent.FocusAgentMediator;
import com.amazon.csm.htmlruntime.intent.AndroidIntentHandler;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.metrics.MinervaUtils;
import com.amazon.csm.htmlruntime.metrics.upf.UPFMetricsPublisher;
import com.amazon.csm.htmlruntime.receivers.BroadcastReceiverRegistrator;
import com.amazon.csm.htmlruntime.skill.SkillAssetCache;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.HttpHeaderFilter;
import com.amazon.csm.htmlruntime.web.interceptor.SDKSelector;
import com.amazon.csm.htmlruntime.web.message.outgoing.ExtensionsMessageHandler;
import com.amazon.csm.htmlruntime.web.message.outgoing.OutgoingMessageHandler;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Each field holds the provider for one dependency. Accessors and later factories both read
   * these fields, so one provider serves the whole object graph of this component instance.
   */
  private Provider<FocusAgentMediator> provideFocusAgentMediatorProvider;

  private Provider<SimClient> getSimClientProvider;

  private Provider<SessionManager> getSessionManagerProvider;

  private Provider<Context> provideContextProvider;

  private Provider<AndroidIntentHandler> provideAndroidIntentHandlerProvider;

  private Provider<BrowserContainer> provideBrowserContainerProvider;

  private Provider<CsmClient> getCsmClientProvider;

  private Provider<SkillAssetCache> getSkillAssetCacheProvider;

  private Provider<MetricsPublisher> getMetricsPublisherProvider;

  private Provider<MinervaUtils> getMinervaUtilsProvider;

  private Provider<UPFMetricsPublisher> getUPFMetricsPublisherProvider;

  private Provider<ExtensionMultiplexClient> provideExtensionMultiplexClientProvider;

  private Provider<ExtensionsMessageHandler> provideExtensionsMessageHandlerProvider;

  private Provider<SDKSelector> provideSDKSelectorProvider;

  private Provider<RemoteInputHandler> provideRemoteInputHandlerProvider;

  private Provider<HttpHeaderFilter> provideHeaderFilterProvider;

  private Provider<ListenClient> provideListenClientProvider;

  private Provider<MicrophoneStateSemaphore> provideMicrophoneStateSemaphoreProvider;

  private Provider<OutgoingMessageHandler> provideMessageDeserializerProvider;

  private Provider<List<BroadcastReceiverRegistrator>> provideBroadcastReceiverRegistratorsProvider;

  private Provider<ListeningSettingEventListener> provideListeningSettingEventListenerProvider;

  private Provider<SettingsEventsMediator> provideDeviceSettingsEventsMediatorProvider;

  private Provider<DeviceStateClient> provideDeviceStateClientProvider;

  /**
   * Reachable only through Builder.build, which has already checked that the required modules and
   * parent component are present.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments matters. Each create call receives the current value of the provider
   * fields it is given, so a provider has to be assigned before any factory that depends on it.
   * Moving a block below one of its users would hand that user a null provider. Only wrappers are
   * made here; no module method runs yet.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The context comes first because most later factories take it as an input.
    this.provideContextProvider = DoubleCheck.provider(ActivityModule_ProvideContextFactory.create(builder.activityModule));

    // Passes the request to the parent component on every get and keeps no copy itself. A null
    // from the parent fails here with a NullPointerException carrying the given message. Whether
    // repeated calls yield the same CsmClient depends on the parent; with
    // DaggerApplicationComponent it is that component's cached instance. The other anonymous
    // factories below follow the same pattern.
    this.getCsmClientProvider =
        new Factory<CsmClient>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public CsmClient get() {
            return Preconditions.checkNotNull(
                applicationComponent.getCsmClient(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getSessionManagerProvider =
        new Factory<SessionManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public SessionManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.getSessionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // One ListenClient per component, built from the cached context and shared by the message
    // deserializer and getListenClient.
    this.provideListenClientProvider = DoubleCheck.provider(ActivityModule_ProvideListenClientFactory.create(builder.activityModule,
                                                                                                               provideContextProvider));

    // The same semaphore instance reaches the message deserializer, the listening setting listener
    // and the settings mediator, since all three are given this one provider.
    this.provideMicrophoneStateSemaphoreProvider = DoubleCheck.provider(ActivityModule_ProvideMicrophoneStateSemaphoreFactory.create(builder.activityModule));

    this.provideExtensionMultiplexClientProvider =
        DoubleCheck.provider(
            WebModule_ProvideExtensionMultiplexClientFactory.create(builder.webModule, provideContextProvider));

    // The handler receives the cached multiplex client provider, so it and any other user of that
    // provider share one ExtensionMultiplexClient. getExtensionsMessageHandler and the intent
    // handler get the same handler instance.
    this.provideExtensionsMessageHandlerProvider = DoubleCheck.provider(WebModule_ProvideExtensionsMessageHandlerFactory.create(builder.webModule,
                                                                                                                                provideContextProvider,
                                                                                                                                provideExtensionMultiplexClientProvider));

    this.getMetricsPublisherProvider =
        new Factory<MetricsPublisher>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public MetricsPublisher get() {
            return Preconditions.checkNotNull(
                applicationComponent.getMetricsPublisher(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // This factory has the widest set of inputs, and all eight are assigned above. The metrics
    // publisher bridge sits just before it for that reason. The resulting handler is cached and
    // then fed into the browser container.
    this.provideMessageDeserializerProvider = DoubleCheck.provider(WebModule_ProvideMessageDeserializerFactory.create(builder.webModule,
                        provideContextProvider,
                        getCsmClientProvider,
                        getSessionManagerProvider,
                        provideListenClientProvider,
                        provideMicrophoneStateSemaphoreProvider,
                        provideExtensionsMessageHandlerProvider,
                        getMetricsPublisherProvider));

    this.provideHeaderFilterProvider = DoubleCheck.provider(WebModule_ProvideHeaderFilterFactory.create(builder.webModule));

    this.getSkillAssetCacheProvider =
        new Factory<SkillAssetCache>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public SkillAssetCache get() {
            return Preconditions.checkNotNull(
                applicationComponent.getSkillAssetCache(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.provideSDKSelectorProvider = DoubleCheck.provider(ActivityModule_ProvideSDKSelectorFactory.create(builder.activityModule));

    // First call to getBrowserContainer, traced: the context is built, then the message
    // deserializer, which in turn builds the listen client, the semaphore, the multiplex client
    // and the extensions handler and pulls CsmClient, SessionManager and MetricsPublisher from the
    // parent. After that the header filter and SDK selector are built and the skill asset cache is
    // fetched. Later calls return the cached container without repeating any of this.
    this.provideBrowserContainerProvider = DoubleCheck.provider(WebModule_ProvideBrowserContainerFactory.create(builder.webModule,
                                                                                                                   provideContextProvider,
                                                                                                                   provideMessageDeserializerProvider,
                                                                                                                   getSessionManagerProvider,
                                                                                                                   provideHeaderFilterProvider,
                                                                                                                   getSkillAssetCacheProvider,
                                                                                                                   provideSDKSelectorProvider,
                                                                                                                   getMetricsPublisherProvider));

    // The whole list is cached, so every call to getBrowserContainer...
    // getBroadcastReceiverRegistrators hands back the same list object, and its entries share the
    // cached browser container.
    this.provideBroadcastReceiverRegistratorsProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideBroadcastReceiverRegistratorsFactory.create(
                builder.activityModule,
                provideContextProvider,
                provideBrowserContainerProvider,
                getSessionManagerProvider));

    // Assigned just before the focus agent mediator, which is the only factory here that takes the
    // SimClient.
    this.getSimClientProvider =
        new Factory<SimClient>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public SimClient get() {
            return Preconditions.checkNotNull(
                applicationComponent.getSimClient(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Built from the cached context and session manager, so the mediator works on the same
    // SessionManager that the browser container sees.
    this.provideFocusAgentMediatorProvider = DoubleCheck.provider(ActivityModule_ProvideFocusAgentMediatorFactory.create(builder.activityModule,
                                                                                                                           provideContextProvider,
                                                                                                                           getSimClientProvider,
                                                                                                                           getSessionManagerProvider));

    this.provideDeviceStateClientProvider = DoubleCheck.provider(ActivityModule_ProvideDeviceStateClientFactory.create(builder.activityModule));

    this.getMinervaUtilsProvider =
        new Factory<MinervaUtils>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public MinervaUtils get() {
            return Preconditions.checkNotNull(
                applicationComponent.getMinervaUtils(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.getUPFMetricsPublisherProvider =
        new Factory<UPFMetricsPublisher>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public UPFMetricsPublisher get() {
            return Preconditions.checkNotNull(
                applicationComponent.getUPFMetricsPublisher(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Takes ten providers, among them the cached browser container and extensions handler. The
    // intent handler therefore operates on the same instances the accessors return, not on copies.
    this.provideAndroidIntentHandlerProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideAndroidIntentHandlerFactory.create(
                builder.activityModule,
                provideContextProvider,
                provideBrowserContainerProvider,
                getSessionManagerProvider,
                getSkillAssetCacheProvider,
                getMetricsPublisherProvider,
                provideDeviceStateClientProvider,
                provideExtensionsMessageHandlerProvider,
                getMinervaUtilsProvider,
                getUPFMetricsPublisherProvider));

    // Must be assigned before the settings mediator below, which receives this provider.
    this.provideListeningSettingEventListenerProvider = DoubleCheck.provider(ActivityModule_ProvideListeningSettingEventListenerFactory.create(builder.activityModule,
                        provideBrowserContainerProvider,
                        provideSDKSelectorProvider,
                        provideMicrophoneStateSemaphoreProvider));

    // The mediator and getDeviceSettingsEventsMediator share one listener and one semaphore with
    // the rest of the component.
    this.provideDeviceSettingsEventsMediatorProvider = DoubleCheck.provider(ActivityModule_ProvideDeviceSettingsEventsMediatorFactory.create(builder.activityModule,
                        provideContextProvider,
                        provideBrowserContainerProvider,
                        provideListeningSettingEventListenerProvider,
                        provideMicrophoneStateSemaphoreProvider));

    // Depends only on the cached browser container, so input it handles goes to the container that
    // getBrowserContainer returns.
    this.provideRemoteInputHandlerProvider = DoubleCheck.provider(ActivityModule_ProvideRemoteInputHandlerFactory.create(builder.activityModule,
                                                                                                                             provideBrowserContainerProvider));
  }

  /**
   * Each accessor calls get on its field. The first call builds the object and any dependencies
   * not yet built; later calls return the cached instance.
   */
  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public List<BroadcastReceiverRegistrator> getBroadcastReceiverRegistrators() {
    return provideBroadcastReceiverRegistratorsProvider.get();
  }

  @Override
  public FocusAgentMediator getFocusAgentMediator() {
    return provideFocusAgentMediatorProvider.get();
  }

  @Override
  public AndroidIntentHandler getIntentHandlerCreator() {
    return provideAndroidIntentHandlerProvider.get();
  }

  @Override
  public BrowserContainer getBrowserContainer() {
    return provideBrowserContainerProvider.get();
  }

  @Override
  public SettingsEventsMediator getDeviceSettingsEventsMediator() {
    return provideDeviceSettingsEventsMediatorProvider.get();
  }

  @Override
  public RemoteInputHandler getRemoteInputHandler() {
    return provideRemoteInputHandlerProvider.get();
  }

  @Override
  public ExtensionsMessageHandler getExtensionsMessageHandler() {
    return provideExtensionsMessageHandlerProvider.get();
  }

  @Override
  public ListenClient getListenClient() {
    return provideListenClientProvider.get();
  }

  @Override
  public DeviceStateClient getDeviceStateClient() {
    return provideDeviceStateClientProvider.get();
  }

  /**
   * Collects the inputs for one component. ActivityModule and ApplicationComponent are required,
   * and WebModule is optional.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private WebModule webModule;
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Checks the required inputs in this order: a missing ActivityModule is reported even if the
     * parent component is also missing. A missing WebModule is filled with a default instance
     * instead of raising an error. Each call builds a new component with its own caches, so two
     * builds give two separate browser containers.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (webModule == null) {
        this.webModule = new WebModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * A null argument throws a NullPointerException right away rather than at build time. Calling
     * a setter again replaces the earlier value, which applies to the other two setters as well.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder webModule(WebModule webModule) {
      this.webModule = Preconditions.checkNotNull(webModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
