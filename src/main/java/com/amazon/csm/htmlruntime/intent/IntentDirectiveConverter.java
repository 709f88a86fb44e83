package com.amazon.csm.htmlruntime.intent;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.DirectiveIntent;

import android.content.Intent;

/**
 * This type is responsible for converting the generically transmitted {@link Intent} type into
 * the associated {@link Directive}. A layer of indirection is in place to allow for easier testing.
 */
public class IntentDirectiveConverter {

    public IntentDirectiveConverter() {

    }

    /**
     * canHandle and handle each call this for the same intent, so one dispatched intent is
     * converted twice.
     */
    public Directive convert(final Intent intent) {
        return DirectiveIntent.fromIntent(intent);
    }

}
