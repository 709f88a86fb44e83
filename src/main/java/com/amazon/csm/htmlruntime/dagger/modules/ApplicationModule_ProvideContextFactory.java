/*
 * Dagger factory that asks ApplicationModule.provideContext() for the Context on every get(). It
 * keeps no state beyond the module it was built with.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Context from ApplicationModule. Nothing is cached here; the component wraps it in
 * DoubleCheck.
 */
public final class ApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // provideContext is not marked @Nullable, so a null result stops here with a
    // NullPointerException instead of being injected.
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator that the component calls instead of the constructor.
   */
  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModule_ProvideContextFactory(module);
  }
}
