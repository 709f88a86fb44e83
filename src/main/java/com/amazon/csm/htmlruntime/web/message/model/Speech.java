/*
 * Speech start and stop events whose toString gives labels like tts-started instead of the
 * constant name.
 */
package com.amazon.csm.htmlruntime.web.message.model;

/**
 * Speech enum.
 */
public enum Speech {
    STARTED("tts-started"),
    STOPPED("tts-stopped");

    private String action;

    Speech(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return action;
    }
}
