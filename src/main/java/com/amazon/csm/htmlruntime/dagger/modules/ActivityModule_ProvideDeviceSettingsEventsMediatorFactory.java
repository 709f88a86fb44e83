/*
 * Supplies the SettingsEventsMediator built by ActivityModule.provideDeviceSettingsEventsMediator,
 * pulling four dependencies from providers when get() runs. The module method adds the
 * ListeningSettingEventListener first and a new SpeakingSettingEventListener second, the latter
 * also holding the same listening listener and MicrophoneStateSemaphore, and hands both to a
 * DeviceSettingsEventsMediator built on a new SettingsClient for the context.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.content.Context;

import com.amazon.csm.htmlruntime.csm.SettingsEventsMediator;
import com.amazon.csm.htmlruntime.csm.listen.MicrophoneStateSemaphore;
import com.amazon.csm.htmlruntime.csm.settings.ListeningSettingEventListener;
import com.amazon.csm.htmlruntime.web.BrowserContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideDeviceSettingsEventsMediatorFactory implements Factory<SettingsEventsMediator> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BrowserContainer> browserContainerProvider;

  /**
   * The listening listener fetched here is used twice by the module, as a list entry and as a
   * constructor argument of the speaking listener, so within one get() both refer to the same
   * instance.
   */
  private final Provider<ListeningSettingEventListener> listeningSettingEventListenerProvider;

  private final Provider<MicrophoneStateSemaphore> microphoneStateSemaphoreProvider;

  public ActivityModule_ProvideDeviceSettingsEventsMediatorFactory(
      ActivityModule module,
      Provider<Context> contextProvider,
      Provider<BrowserContainer> browserContainerProvider,
      Provider<ListeningSettingEventListener> listeningSettingEventListenerProvider,
      Provider<MicrophoneStateSemaphore> microphoneStateSemaphoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.browserContainerProvider = browserContainerProvider;
    this.listeningSettingEventListenerProvider = listeningSettingEventListenerProvider;
    this.microphoneStateSemaphoreProvider = microphoneStateSemaphoreProvider;
  }

  @Override
  public SettingsEventsMediator get() {
    // NullPointerException with this message is thrown only if the module returns null; the shown
    // method returns a new mediator on every call.
    return Preconditions.checkNotNull(
        module.provideDeviceSettingsEventsMediator(
            contextProvider.get(),
            browserContainerProvider.get(),
            listeningSettingEventListenerProvider.get(),
            microphoneStateSemaphoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsEventsMediator> create(
      ActivityModule module,
      Provider<Context> contextProvider,
      Provider<BrowserContainer> browserContainerProvider,
      Provider<ListeningSettingEventListener> listeningSettingEventListenerProvider,
      Provider<MicrophoneStateSemaphore> microphoneStateSemaphoreProvider) {
    return new ActivityModule_ProvideDeviceSettingsEventsMediatorFactory(
        module,
        contextProvider,
        browserContainerProvider,
        listeningSettingEventListenerProvider,
        microphoneStateSemaphoreProvider);
  }
}
