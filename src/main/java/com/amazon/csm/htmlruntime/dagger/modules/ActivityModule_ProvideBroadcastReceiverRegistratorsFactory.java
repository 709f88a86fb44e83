/*
 * Supplies the list of broadcast receiver registrators by fetching a Context, BrowserContainer and
 * SessionManager and passing them to ActivityModule.provideBroadcastReceiverRegistrators. That
 * method casts the context to Activity and returns a new three-element list, one registrator each
 * for system UI visibility, timeout reset and privacy mode intents, each wrapping its own
 * AndroidIntentHandler with a single handler.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.content.Context;

import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.receivers.BroadcastReceiverRegistrator;
import com.amazon.csm.htmlruntime.web.BrowserContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ActivityModule_ProvideBroadcastReceiverRegistratorsFactory implements Factory<List<BroadcastReceiverRegistrator>> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BrowserContainer> browserContainerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public ActivityModule_ProvideBroadcastReceiverRegistratorsFactory(
      ActivityModule module,
      Provider<Context> contextProvider,
      Provider<BrowserContainer> browserContainerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.browserContainerProvider = browserContainerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public List<BroadcastReceiverRegistrator> get() {
    // A fresh list of new registrators is built on each call; the check throws
    // NullPointerException with this message only if the module returns null, which the shown
    // method never does.
    return Preconditions.checkNotNull(
        module.provideBroadcastReceiverRegistrators(
            contextProvider.get(),
            browserContainerProvider.get(),
            sessionManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<List<BroadcastReceiverRegistrator>> create(
      ActivityModule module,
      Provider<Context> contextProvider,
      Provider<BrowserContainer> browserContainerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new ActivityModule_ProvideBroadcastReceiverRegistratorsFactory(
        module, contextProvider, browserContainerProvider, sessionManagerProvider);
  }
}
