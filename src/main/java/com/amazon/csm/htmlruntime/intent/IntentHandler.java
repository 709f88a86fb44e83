/*
 * Contract for intent handlers: test an intent, handle it, and list the accepted actions.
 */
package com.amazon.csm.htmlruntime.intent;

import android.content.Intent;

import java.util.List;

public interface IntentHandler {

    boolean canHandle(final Intent intent);

    void handle(final Intent intent);

    List<String> getIntentFilterList();
}
