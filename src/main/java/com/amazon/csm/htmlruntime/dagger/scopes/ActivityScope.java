package com.amazon.csm.htmlruntime.dagger.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Denotes that the annotated instance is expected to be singleton within
 * an Activity scope. This means that while objects annotated with this
 * scope will be singleton within the Activity, a new instance of the object
 * will still be created with each new Activity.
 */
@Scope
@Retention(RetentionPolicy.CLASS)
public @interface ActivityScope {
}
