/*
 * Names the two screen shapes; toString returns the lowercase label rather than the constant name.
 */
package com.amazon.csm.htmlruntime.web.message.model;

/**
 * Screen shape enum
 */
public enum ScreenShape {
    RECTANGLE("rectangle"),
    CIRCLE("circle");

    private String action;

    ScreenShape(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return action;
    }
}
