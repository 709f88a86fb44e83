/*
 * Contract for attaching and detaching settings listeners as a matched pair of calls.
 */
package com.amazon.csm.htmlruntime.csm;

public interface SettingsEventsMediator {

    void registerListeners();
    void unregisterListeners();
}
