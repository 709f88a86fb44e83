/*
 * Dagger factory that asks ActivityModule.provideContext() for the Context on every get(). It
 * holds only the module it was built with.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Context from ActivityModule. Nothing is cached here; the component wraps it in
 * DoubleCheck.
 */
public final class ActivityModule_ProvideContextFactory implements Factory<Context> {
  private final ActivityModule module;

  public ActivityModule_ProvideContextFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // provideContext is not marked @Nullable, so a null result fails here with a
    // NullPointerException instead of being injected.
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator that the component calls instead of the constructor.
   */
  public static Factory<Context> create(ActivityModule module) {
    return new ActivityModule_ProvideContextFactory(module);
  }
}
