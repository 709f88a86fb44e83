/*
 * Supplies a ListeningSettingEventListener by fetching a BrowserContainer, SDKSelector and
 * MicrophoneStateSemaphore and passing them to
 * ActivityModule.provideListeningSettingEventListener, which builds a new listener from them.
 * Nothing is fetched until get() runs.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import com.amazon.csm.htmlruntime.csm.listen.MicrophoneStateSemaphore;
import com.amazon.csm.htmlruntime.csm.settings.ListeningSettingEventListener;
import com.amazon.csm.htmlruntime.web.BrowserContainer;
import com.amazon.csm.htmlruntime.web.interceptor.SDKSelector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideListeningSettingEventListenerFactory implements Factory<ListeningSettingEventListener> {
  private final ActivityModule module;

  private final Provider<BrowserContainer> browserContainerProvider;

  private final Provider<SDKSelector> sdkSelectorProvider;

  /**
   * Its value becomes the listener's third constructor argument; in the module,
   * provideMicrophoneStateSemaphore creates a new semaphore each time that method is called.
   */
  private final Provider<MicrophoneStateSemaphore> microphoneStateHandlerProvider;

  public ActivityModule_ProvideListeningSettingEventListenerFactory(
      ActivityModule module,
      Provider<BrowserContainer> browserContainerProvider,
      Provider<SDKSelector> sdkSelectorProvider,
      Provider<MicrophoneStateSemaphore> microphoneStateHandlerProvider) {
    this.module = module;
    this.browserContainerProvider = browserContainerProvider;
    this.sdkSelectorProvider = sdkSelectorProvider;
    this.microphoneStateHandlerProvider = microphoneStateHandlerProvider;
  }

  @Override
  public ListeningSettingEventListener get() {
    // Throws NullPointerException with this message only if the module returns null; the shown
    // method always returns a new listener, so each get() gives a distinct instance.
    return Preconditions.checkNotNull(
        module.provideListeningSettingEventListener(
            browserContainerProvider.get(),
            sdkSelectorProvider.get(),
            microphoneStateHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ListeningSettingEventListener> create(
      ActivityModule module,
      Provider<BrowserContainer> browserContainerProvider,
      Provider<SDKSelector> sdkSelectorProvider,
      Provider<MicrophoneStateSemaphore> microphoneStateHandlerProvider) {
    return new ActivityModule_ProvideListeningSettingEventListenerFactory(
        module, browserContainerProvider, sdkSelectorProvider, microphoneStateHandlerProvider);
  }
}
