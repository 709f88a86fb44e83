/*
 * Supplies a FocusAgentMediator by fetching a Context, SimClient and SessionManager and passing
 * them to ActivityModule.provideFocusAgentMediator. That method builds a fixed-size list of three
 * agents, cloud, device and timeout in that order, the last needing the context cast to Activity,
 * and wraps them in a new mediator.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import amazon.speech.simclient.common.SimClient;

import android.content.Context;

import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.focus.agent.FocusAgentMediator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideFocusAgentMediatorFactory implements Factory<FocusAgentMediator> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SimClient> simClientProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ActivityModule_ProvideFocusAgentMediatorFactory(
      ActivityModule module,
      Provider<Context> contextProvider,
      Provider<SimClient> simClientProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.simClientProvider = simClientProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public FocusAgentMediator get() {
    // Each call fetches one value from each provider, so the three agents in one mediator share
    // the same SimClient and SessionManager; a null return from the module would raise
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideFocusAgentMediator(
            contextProvider.get(),
            simClientProvider.get(),
            sessionManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FocusAgentMediator> create(
      ActivityModule module,
      Provider<Context> contextProvider,
      Provider<SimClient> simClientProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ActivityModule_ProvideFocusAgentMediatorFactory(
        module, contextProvider, simClientProvider, sessionManagerProvider);
  }
}
