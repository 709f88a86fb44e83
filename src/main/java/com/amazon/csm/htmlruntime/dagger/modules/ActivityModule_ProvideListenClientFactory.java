/*
 * Supplies a ListenClient from ActivityModule.provideListenClient using the provided Context.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import amazon.speech.simclient.listen.ListenClient;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideListenClientFactory implements Factory<ListenClient> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  public ActivityModule_ProvideListenClientFactory(ActivityModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ListenClient get() {
    // The module returns null, after logging the error, when the listen service is unavailable or
    // construction throws; checkNotNull then turns that null into a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(
        module.provideListenClient(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ListenClient> create(ActivityModule module, Provider<Context> contextProvider) {
    return new ActivityModule_ProvideListenClientFactory(module, contextProvider);
  }
}
