/*
 * Gson model of a page message. Gson sets both fields by reflection, and data stays an unparsed
 * JsonElement. A member missing from the JSON leaves its field null.
 */
package com.amazon.csm.htmlruntime.web.message.outgoing;

import com.google.gson.JsonElement;

/**
 * A message the page sends through the JavaScript interface: {"action":..,"data":..}.
 */
public class SimpleMessage {
    private String action;
    private JsonElement data;

    public String getAction() {
        return action;
    }

    public JsonElement getData() {
        return data;
    }
}
