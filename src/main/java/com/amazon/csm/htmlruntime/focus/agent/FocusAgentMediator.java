/*
 * Fans each lifecycle call out to every FocusAgent it was built with, in list order: register runs
 * setup, acquireFocus runs focusIn, releaseFocus runs focusOut and destroy runs teardown.
 */
package com.amazon.csm.htmlruntime.focus.agent;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that facilitates the management of its FocusAgents
 */
public class FocusAgentMediator {

    private final ArrayList<FocusAgent> focusAgents;

    public FocusAgentMediator(final List<FocusAgent> focusAgent) {
        // Copies the list, so later changes to the caller's list do not change which agents are
        // driven.
        focusAgents = new ArrayList<>(focusAgent);
    }

    public synchronized void register() {
        for (final FocusAgent focusAgent : this.focusAgents) {
            focusAgent.setup();
        }
    }

    public synchronized void acquireFocus() {
        for (FocusAgent focusAgent : this.focusAgents) {
            focusAgent.focusIn();
        }
    }

    public synchronized void releaseFocus() {
        for (final FocusAgent focusAgent : this.focusAgents) {
            focusAgent.focusOut();
        }
    }

    public synchronized void destroy() {
        for (final FocusAgent focusAgent : this.focusAgents) {
            focusAgent.teardown();
        }
    }
}
