/*
 * Base for intent handlers that turn an intent into a speech directive through the converter. A
 * handler accepts the intent only when the directive's namespace and name both equal the ones
 * fixed at construction. canHandle and handle each convert the intent again, so an intent that is
 * dispatched gets converted twice. handle marks the call as a prepare call when the intent action
 * starts with the prepare prefix, then passes the directive to the subclass's handleDirective. The
 * intent filter list holds only the single configured action.
 */
package com.amazon.csm.htmlruntime.intent;

import amazon.speech.simclient.directive.Directive;

import android.content.Intent;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A directive handler knows how to convert an intent into the specified directive. It is only able
 * to handle a single directive type, as specified by its namespace and name.
 */
public abstract class DirectiveHandler implements IntentHandler {

    /**
     * Matched by prefix in isPrepareIntent, so any action that begins with this string counts as a
     * prepare intent.
     */
    private static final String PREPARE_DIRECTIVE_TAG = "com.amazon.speech.prepare";

    /** Directive configuration */
    private final String namespace;
    private final String name;
    private final String intentActionName;

    private final IntentDirectiveConverter converter;

    protected DirectiveHandler(final IntentDirectiveConverter converter, final String namespace, final String name,
            final String intentActionName) {
        if (converter == null) {
            throw new IllegalArgumentException("converter is null");
        }
        if (namespace == null || namespace.length() == 0) {
            throw new IllegalArgumentException("namespace is null or empty");
        }
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("name is null or empty");
        }
        if (intentActionName == null || intentActionName.length() == 0) {
            throw new IllegalArgumentException("intentActionName is null or empty");
        }
        this.converter = converter;
        this.namespace = namespace;
        this.name = name;
        this.intentActionName = intentActionName;
    }

    @Override
    public boolean canHandle(final Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("intent is null");
        }
        final Directive directive = converter.convert(intent);
        // A null directive from the converter makes this handler decline instead of throwing.
        return canHandle(directive);
    }

    protected boolean canHandle(final Directive directive) {
        if (directive == null) {
            return false;
        }
        final String namespace = directive.getNamespace();
        final String name = directive.getName();
        // Objects.equals tolerates a null namespace or name on the directive; both values must
        // match exactly, case included.
        return Objects.equals(this.namespace, namespace) && Objects.equals(this.name, name);
    }

    @Override
    public void handle(final Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("intent is null");
        }
        // The directive is not null-checked here, so subclasses receive whatever the converter
        // returns.
        final Directive directive = converter.convert(intent);
        // Prepare status comes from the intent action, not from the directive itself.
        final boolean isPrepare = isPrepareIntent(intent);

        handleDirective(directive, isPrepare);
    }

    @Override
    public List<String> getIntentFilterList() {
        return Collections.singletonList(intentActionName);
    }

    private boolean isPrepareIntent(Intent intent) {
        // A null action counts as not a prepare intent.
        return (intent.getAction() != null && intent.getAction().startsWith(PREPARE_DIRECTIVE_TAG));
    }

    /**
     * isPrepare tells the subclass that the intent action carried the prepare prefix.
     */
    protected abstract void handleDirective(Directive directive, boolean isPrepare);

}
