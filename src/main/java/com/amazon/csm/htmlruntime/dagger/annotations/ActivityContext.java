/*
 * Qualifier annotation that marks one binding apart from others of the same type.
 */
package com.amazon.csm.htmlruntime.dagger.annotations;

import javax.inject.Qualifier;

@Qualifier
public @interface ActivityContext {
}
