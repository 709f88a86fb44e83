/*
 * Dagger factory that asks SimModule for a SessionManager on each get() and rejects a null result.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import com.amazon.csm.htmlruntime.focus.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SimModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final SimModule module;

  public SimModule_ProvideSessionManagerFactory(SimModule module) {
    this.module = module;
  }

  @Override
  public SessionManager get() {
    // Nothing is cached: every get() yields a new SessionManager from the module.
    return Preconditions.checkNotNull(module.provideSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SessionManager> create(SimModule module) {
    return new SimModule_ProvideSessionManagerFactory(module);
  }
}
