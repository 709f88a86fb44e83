/*
 * Dagger factory that supplies a SkillAssetCache by handing a Context from its provider to
 * ApplicationModule on every get() call.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import android.content.Context;

import com.amazon.csm.htmlruntime.skill.SkillAssetCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSkillAssetCacheFactory implements Factory<SkillAssetCache> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideSkillAssetCacheFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SkillAssetCache get() {
    // The module pairs the Context with a new IconDownloader, so each call yields a separate cache
    // with its own downloader; a null is rejected.
    return Preconditions.checkNotNull(module.provideSkillAssetCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SkillAssetCache> create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideSkillAssetCacheFactory(module, contextProvider);
  }
}
