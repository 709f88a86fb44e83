/*
 * Dagger factory that supplies an SDKSelector by asking ActivityModule for one on each get() call,
 * and refuses a null result.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import com.amazon.csm.htmlruntime.web.interceptor.SDKSelector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideSDKSelectorFactory implements Factory<SDKSelector> {
  private final ActivityModule module;

  public ActivityModule_ProvideSDKSelectorFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public SDKSelector get() {
    // checkNotNull throws NullPointerException with this message if provideSDKSelector returns
    // null.
    return Preconditions.checkNotNull(module.provideSDKSelector(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SDKSelector> create(ActivityModule module) {
    return new ActivityModule_ProvideSDKSelectorFactory(module);
  }
}
