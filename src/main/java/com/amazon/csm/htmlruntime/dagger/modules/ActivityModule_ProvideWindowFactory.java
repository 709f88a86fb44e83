/*
 * Dagger factory that supplies the Window from ActivityModule.provideWindow on every get() call
 * and rejects a null result.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.view.Window;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideWindowFactory implements Factory<Window> {
  private final ActivityModule module;

  public ActivityModule_ProvideWindowFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Window get() {
    // Nothing is cached here: each get() calls provideWindow again, and a null throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideWindow(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Window> create(ActivityModule module) {
    return new ActivityModule_ProvideWindowFactory(module);
  }
}
