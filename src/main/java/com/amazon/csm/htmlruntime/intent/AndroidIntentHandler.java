/*
 * Dispatches each incoming Android intent to the first handler in the supplied list whose
 * canHandle accepts it, and collects every handler's intent filter actions into one list. List
 * order decides which handler wins when more than one could accept the same intent. An intent that
 * no handler accepts is only logged as a warning.
 */
package com.amazon.csm.htmlruntime.intent;

import android.content.Intent;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * When intents are handled, the handlers need to be added to this list.
 */
public class AndroidIntentHandler {

    private static final Logger LOG = Log.getLogger(AndroidIntentHandler.class);

    /**
     * The caller's list is kept by reference, so later changes to that list change how intents are
     * dispatched.
     */
    private final List<IntentHandler> intentHandlers;

    public AndroidIntentHandler(List<IntentHandler> intentHandlers) {
        if (intentHandlers == null) {
            throw new IllegalArgumentException("intentHandlers is null");
        }
        this.intentHandlers = intentHandlers;
    }

    public void handle(final Intent intent) {
        // getAction() is called before any handler is asked, so a null intent fails here with a
        // NullPointerException.
        LOG.verbose("#handle - handling intent: " + intent.getAction());
        for (IntentHandler handler : intentHandlers) {
            if (handler.canHandle(intent)) {
                LOG.debug("#handle - intent being handled by " + handler.getClass().getSimpleName());
                handler.handle(intent);
                // Returning here means at most one handler runs for each intent.
                return;
            }
        }
        LOG.warn("#handle - intent not handled");
    }

    public List<String> getIntentFilterList() {
        List<String> filterList = new ArrayList<>();
        for (IntentHandler handler : intentHandlers) {
            // Actions are appended in handler order, and duplicates across handlers are kept.
            filterList.addAll(handler.getIntentFilterList());
        }
        return filterList;
    }

}
