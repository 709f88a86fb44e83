package com.amazon.csm.htmlruntime.web;

/**
 * enum to represent possible {@link BrowserContainer} states based on its use
 */
public enum BrowserContainerState {
    // browser has just been created or the skill has changed (url and/or moniker)
    CLIENT_NOT_INITIALIZED,
    // browser is up to date and ready for use
    CLIENT_INITIALIZED
}
