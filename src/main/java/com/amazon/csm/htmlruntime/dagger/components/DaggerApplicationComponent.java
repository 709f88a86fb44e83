/*
 * Holds the objects shared for the whole application: context, CsmClient, SimClient,
 * SessionManager, skill asset cache and the metrics objects. The Builder takes an
 * ApplicationModule and an optional SimModule, and initialize wraps each module factory in
 * DoubleCheck. Each object is therefore built on its first request and reused afterwards.
 * Accessors expose these cached instances to DaggerActivityComponent, whose bridging factories
 * call them.
 */
package com.amazon.csm.htmlruntime.dagger.components;

import amazon.speech.simclient.common.SimClient;

import android.content.Context;

import com.amazon.csm.htmlruntime.csm.CsmClient;
import com.amazon.csm.htmlruntime.dagger.modules.ApplicationModule;
import com.amazon.csm.htmlruntime.dagger.modules.ApplicationModule_ProvideContextFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ApplicationModule_ProvideInternalServiceClientFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ApplicationModule_ProvideMetricsClientFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ApplicationModule_ProvideMetricsManagerFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ApplicationModule_ProvideMetricsPublisherFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ApplicationModule_ProvideMetricsRecorderFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ApplicationModule_ProvideMinervaMetricsPublisherFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ApplicationModule_ProvideMinervaUtilsFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ApplicationModule_ProvideSkillAssetCacheFactory;
import com.amazon.csm.htmlruntime.dagger.modules.ApplicationModule_ProvideUPFMetricsPublisherFactory;
import com.amazon.csm.htmlruntime.dagger.modules.SimModule;
import com.amazon.csm.htmlruntime.dagger.modules.SimModule_ProvideCsmClientFactory;
import com.amazon.csm.htmlruntime.dagger.modules.SimModule_ProvideSessionManagerFactory;
import com.amazon.csm.htmlruntime.dagger.modules.SimModule_ProvideSimClientFactory;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.metrics.MetricsPublisher;
import com.amazon.csm.htmlruntime.metrics.MetricsReporter;
import com.amazon.csm.htmlruntime.metrics.MinervaMetricsPublisher;
import com.amazon.csm.htmlruntime.metrics.MinervaUtils;
import com.amazon.csm.htmlruntime.metrics.upf.UPFMetricsPublisher;
import com.amazon.csm.htmlruntime.skill.SkillAssetCache;
import com.amazon.devices.MetricsManager;
import com.amazon.devices.MetricsRecorder;
import com.amazon.userperceivedfatals.client.InternalServiceClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * One cached provider per dependency. The metrics providers feed one another, so the shared
   * manager and utils instances reach every metrics object built from them.
   */
  private Provider<Context> provideContextProvider;

  private Provider<CsmClient> provideCsmClientProvider;

  private Provider<MetricsReporter> provideMetricsClientProvider;

  private Provider<SimClient> provideSimClientProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<SkillAssetCache> provideSkillAssetCacheProvider;

  private Provider<MetricsManager> provideMetricsManagerProvider;

  private Provider<MinervaUtils> provideMinervaUtilsProvider;

  private Provider<MetricsRecorder> provideMetricsRecorderProvider;

  private Provider<MetricsPublisher> provideMetricsPublisherProvider;

  private Provider<MinervaMetricsPublisher> provideMinervaMetricsPublisherProvider;

  private Provider<InternalServiceClient> provideInternalServiceClientProvider;

  private Provider<UPFMetricsPublisher> provideUPFMetricsPublisherProvider;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignments run in dependency order, because each create call receives the current value of
   * the provider fields it uses. For example, the metrics recorder block needs the manager and
   * utils providers assigned above it. Nothing is constructed here yet.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The context comes first because the CsmClient, metrics client, skill asset cache, metrics
    // manager, internal service client and UPF publisher factories all take it.
    this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));

    this.provideCsmClientProvider = DoubleCheck.provider(SimModule_ProvideCsmClientFactory.create(builder.simModule,
                                                                                                     provideContextProvider));

    this.provideMetricsClientProvider = DoubleCheck.provider(ApplicationModule_ProvideMetricsClientFactory.create(builder.applicationModule,
                                                                                                                    provideContextProvider));

    // The SimClient and SessionManager factories take only the SimModule, so their position in the
    // order does not depend on any other provider.
    this.provideSimClientProvider = DoubleCheck.provider(SimModule_ProvideSimClientFactory.create(builder.simModule));

    this.provideSessionManagerProvider = DoubleCheck.provider(SimModule_ProvideSessionManagerFactory.create(builder.simModule));

    this.provideSkillAssetCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideSkillAssetCacheFactory.create(builder.applicationModule,
                                                                                                                          provideContextProvider));

    this.provideMetricsManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideMetricsManagerFactory.create(builder.applicationModule,
                                                                                                                       provideContextProvider));

    this.provideMinervaUtilsProvider = DoubleCheck.provider(ApplicationModule_ProvideMinervaUtilsFactory.create(builder.applicationModule));

    // The recorder and the Minerva publisher receive the same two cached providers. Both end up
    // holding one shared MetricsManager and one shared MinervaUtils.
    this.provideMetricsRecorderProvider = DoubleCheck.provider(ApplicationModule_ProvideMetricsRecorderFactory.create(builder.applicationModule,
                                                                                                                         provideMetricsManagerProvider,
                                                                                                                         provideMinervaUtilsProvider));

    this.provideMinervaMetricsPublisherProvider = DoubleCheck.provider(ApplicationModule_ProvideMinervaMetricsPublisherFactory.create(builder.applicationModule,
                                                                                                                                         provideMetricsManagerProvider,
                                                                                                                                         provideMinervaUtilsProvider));

    // Combines the metrics client and the Minerva publisher, so it must follow both. Building it
    // on first use also builds the manager and utils through the Minerva publisher.
    this.provideMetricsPublisherProvider = DoubleCheck.provider(ApplicationModule_ProvideMetricsPublisherFactory.create(builder.applicationModule,
                                                                                                                              provideMetricsClientProvider,
                                                                                                                              provideMinervaMetricsPublisherProvider));

    this.provideInternalServiceClientProvider = DoubleCheck.provider(ApplicationModule_ProvideInternalServiceClientFactory.create(builder.applicationModule,
                                                                                                                                      provideContextProvider));

    // Uses the cached internal service client and context, so the client has to be assigned first.
    this.provideUPFMetricsPublisherProvider = DoubleCheck.provider(ApplicationModule_ProvideUPFMetricsPublisherFactory.create(builder.applicationModule,
                                                                                                                                  provideInternalServiceClientProvider,
                                                                                                                                  provideContextProvider));
  }

  /**
   * Every accessor returns the cached instance, building it on the first call.
   * DaggerActivityComponent's bridges call these on each request, so all activity components built
   * over one of these share its objects.
   */
  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public CsmClient getCsmClient() {
    return provideCsmClientProvider.get();
  }

  @Override
  public MetricsReporter getMetricsClient() {
    return provideMetricsClientProvider.get();
  }

  @Override
  public SimClient getSimClient() {
    return provideSimClientProvider.get();
  }

  @Override
  public SessionManager getSessionManager() {
    return provideSessionManagerProvider.get();
  }

  @Override
  public SkillAssetCache getSkillAssetCache() {
    return provideSkillAssetCacheProvider.get();
  }

  @Override
  public MetricsManager getMetricsManager() {
    return provideMetricsManagerProvider.get();
  }

  @Override
  public MinervaUtils getMinervaUtils() {
    return provideMinervaUtilsProvider.get();
  }

  @Override
  public MetricsRecorder getMetricsRecorder() {
    return provideMetricsRecorderProvider.get();
  }

  @Override
  public MetricsPublisher getMetricsPublisher() {
    return provideMetricsPublisherProvider.get();
  }

  @Override
  public MinervaMetricsPublisher getMinervaMetricsPublisher() {
    return provideMinervaMetricsPublisherProvider.get();
  }

  @Override
  public UPFMetricsPublisher getUPFMetricsPublisher() {
    return provideUPFMetricsPublisherProvider.get();
  }

  /**
   * Only ApplicationModule is required; SimModule is optional.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
    private SimModule simModule;

    private Builder() {
    }

    /**
     * A missing ApplicationModule raises IllegalStateException. A missing SimModule is replaced
     * with a default instance. Each call makes a new component with separate caches.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (simModule == null) {
        this.simModule = new SimModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * A null argument throws a NullPointerException immediately. Calling a setter again replaces
     * the stored module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder simModule(SimModule simModule) {
      this.simModule = Preconditions.checkNotNull(simModule);
      return this;
    }
  }
}
