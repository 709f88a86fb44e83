/*
 * Registers a receiver on the activity for the action strings the intent handler reports, and
 * passes each received intent to that handler. The receiver and its IntentFilter are both created
 * on first use and cached. This means register and unregister always pass the same receiver
 * instance to the activity, which Android needs in order to match an unregistration to its
 * registration. Calling unregister when nothing is registered is logged rather than thrown.
 */
package com.amazon.csm.htmlruntime.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.csm.htmlruntime.intent.AndroidIntentHandler;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

import java.util.List;

/**
 * Class responsible for registering and unregistering broadcast receivers.
 *
 */
public class BroadcastReceiverRegistrator {

    private static final Logger LOG = Log.getLogger(BroadcastReceiverRegistrator.class);

    private final Activity activity;
    private final AndroidIntentHandler androidIntentHandler;
    /**
     * The handler's list is read once, here, and the IntentFilter is built from it only on the
     * first register call; an empty list gives a filter with no actions.
     */
    private final List<String> filterListStrings;

    /**
     * Stays null until getReceiver first runs; after that the same instance is reused for every
     * register and unregister.
     */
    private BroadcastReceiver receiver;
    private IntentFilter filterList;

    /**
     *
     * @param activity - The activity being created on.
     * @param androidIntentHandler - Handles the received intents.
     */
    public BroadcastReceiverRegistrator(final Activity activity,
                                        final AndroidIntentHandler androidIntentHandler) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        if (androidIntentHandler == null) {
            throw new IllegalArgumentException("androidIntentHandler is null");
        }

        this.activity = activity;
        this.androidIntentHandler = androidIntentHandler;
        this.filterListStrings = androidIntentHandler.getIntentFilterList();
    }

    /**
     * Registers broadcast receivers to process those intents.
     */
    public void register() {
        activity.registerReceiver(getReceiver(),
                getFilterList());
    }

    /**
     * Unregisters broadcast receivers.
     */
    public void unregister() {
        try {
            // If register was never called, getReceiver creates a fresh receiver here, and Android
            // rejects it with the IllegalArgumentException caught below.
            activity.unregisterReceiver(getReceiver());
        } catch (IllegalArgumentException ex) {
            LOG.info("no broadcast receivers were registered. " + ex);
        }
    }

    /**
     * Synchronized so that two concurrent first calls cannot each create a receiver; that would
     * leave unregister holding a different instance from the one that was registered.
     */
    private synchronized BroadcastReceiver getReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LOG.debug("#onReceive: " + intent.getAction());
                    // Runs on the activity's main thread, because registerReceiver is called
                    // without a handler, so the intent handler runs on the UI thread.
                    androidIntentHandler.handle(intent);
                }
            };
        }

        return receiver;
    }

    private synchronized IntentFilter getFilterList() {
        if (filterList == null) {
            IntentFilter filters = new IntentFilter();
            for (String filterString : filterListStrings) {
                filters.addAction(filterString);
            }

            filterList = filters;
        }

        return filterList;
    }
}
