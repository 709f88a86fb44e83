/*
 * One extension to initialize: its URI and its raw settings JSON.
 */
package com.amazon.csm.htmlruntime.intent.start;

import com.google.gson.JsonElement;

public class InitializationPayload {

    public String uri;
    public JsonElement settings;

}
