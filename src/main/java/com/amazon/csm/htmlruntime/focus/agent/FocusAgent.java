package com.amazon.csm.htmlruntime.focus.agent;

import com.amazon.csm.htmlruntime.intent.Names;

/**
 * An abstract class to manage its clients' focus according to the client's type
 */
public abstract class FocusAgent {

    /**
     * Shared by every agent, so reassigning it changes the namespace all subclasses use.
     */
    public static String NAMESPACE = Names.NAMESPACE.toString();

    public abstract void setup();

    public abstract void teardown();

    public abstract void focusIn();

    public abstract void focusOut();
}
