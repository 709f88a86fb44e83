/*
 * Supplies an HttpHeaderFilter from WebModule's no-argument provideHeaderFilter method and rejects
 * a null result with a NullPointerException; the factory depends only on the module instance and
 * caches nothing.
 */
package com.amazon.csm.htmlruntime.dagger.modules;

import com.amazon.csm.htmlruntime.web.HttpHeaderFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebModule_ProvideHeaderFilterFactory implements Factory<HttpHeaderFilter> {
  private final WebModule module;

  public WebModule_ProvideHeaderFilterFactory(WebModule module) {
    this.module = module;
  }

  @Override
  public HttpHeaderFilter get() {
    return Preconditions.checkNotNull(
        module.provideHeaderFilter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpHeaderFilter> create(WebModule module) {
    return new WebModule_ProvideHeaderFilterFactory(module);
  }
}
