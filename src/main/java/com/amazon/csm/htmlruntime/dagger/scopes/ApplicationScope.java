package com.amazon.csm.htmlruntime.dagger.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Denotes that the annotated instances is singleton within an Application scope. Only
 * one instance of objects annotated with this will exist for the life of an application
 * even as activities are created/destroyed repeatedly.
 */
@Scope
@Retention(RetentionPolicy.CLASS)
public @interface ApplicationScope {
}
