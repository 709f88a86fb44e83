/*
 * Supplies a RemoteInputHandler by fetching the BrowserContainer and passing it to
 * ActivityModule.provideRemoteInputHandler, which wraps it in a new handler.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import com.amazon.csm.htmlruntime.activity.RemoteInputHandler;
import com.amazon.csm.htmlruntime.web.BrowserContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideRemoteInputHandlerFactory implements Factory<RemoteInputHandler> {
  private final ActivityModule module;

  private final Provider<BrowserContainer> browserContainerProvider;

  public ActivityModule_ProvideRemoteInputHandlerFactory(
      ActivityModule module,
      Provider<BrowserContainer> browserContainerProvider) {
    this.module = module;
    this.browserContainerProvider = browserContainerProvider;
  }

  @Override
  public RemoteInputHandler get() {
    // The container is fetched once per call and each call returns a new handler; checkNotNull
    // throws NullPointerException with this message only if the module returns null, which the
    // shown method does not.
    return Preconditions.checkNotNull(
        module.provideRemoteInputHandler(browserContainerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RemoteInputHandler> create(
      ActivityModule module,
      Provider<BrowserContainer> browserContainerProvider) {
    return new ActivityModule_ProvideRemoteInputHandlerFactory(module, browserContainerProvider);
  }
}
