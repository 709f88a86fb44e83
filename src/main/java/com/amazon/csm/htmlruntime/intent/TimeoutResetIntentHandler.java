/*
 * Resets the session timeout whenever a voice interaction intent arrives. It does this by asking
 * the session manager for the timeout client tied to the activity and calling reset with the
 * general reason.
 */
package com.amazon.csm.htmlruntime.intent;

import android.app.Activity;
import android.content.Intent;

import com.amazon.alexa.timeoutclient.utils.TimeoutResetReason;
import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * This type handles VoiceInteraction set of intents
 */
public class TimeoutResetIntentHandler implements IntentHandler {
    private static final Logger LOG = Log.getLogger(TimeoutResetIntentHandler.class);

    public static final String VOICE_INTERACTION = "amazon.speech.VOICE_INTERACTION";

    /**
     * canHandle loops over this list, so an action added here is both registered as a filter and
     * accepted.
     */
    private static final List<String> FILTER_LIST = Arrays.asList(
            TimeoutResetIntentHandler.VOICE_INTERACTION
    );

    private Activity activity;
    private SessionManager sessionManager;

    public TimeoutResetIntentHandler(Activity activity, SessionManager sessionManager) {
        this.activity = activity;
        this.sessionManager = sessionManager;
    }

    @Override
    public boolean canHandle(Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("intent is null");
        }

        for (String filter : FILTER_LIST){
            // filter.equals(action) returns false for a null action instead of throwing.
            if (filter.equals(intent.getAction())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void handle(Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException("intent is null");
        }

        // The action is only logged; every accepted action triggers the same reset.
        String intentAction = intent.getAction();
        LOG.debug("#handle " + intentAction);
        // The timeout client is looked up through the session manager on each call rather than
        // stored in this handler.
        sessionManager.getTimeoutManagerClient(activity).reset(TimeoutResetReason.GENERAL);
    }

    @Override
    public List<String> getIntentFilterList() {
        return FILTER_LIST;
    }
}
