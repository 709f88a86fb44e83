/*
 * Supplies a MicrophoneStateSemaphore by calling ActivityModule.provideMicrophoneStateSemaphore,
 * which needs no dependencies and returns a new instance on every call.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import com.amazon.csm.htmlruntime.csm.listen.MicrophoneStateSemaphore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideMicrophoneStateSemaphoreFactory implements Factory<MicrophoneStateSemaphore> {
  private final ActivityModule module;

  public ActivityModule_ProvideMicrophoneStateSemaphoreFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public MicrophoneStateSemaphore get() {
    // Each get() therefore yields a separate semaphore, and the null check passes because the
    // module always constructs one.
    return Preconditions.checkNotNull(
        module.provideMicrophoneStateSemaphore(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MicrophoneStateSemaphore> create(ActivityModule module) {
    return new ActivityModule_ProvideMicrophoneStateSemaphoreFactory(module);
  }
}
