/*
 * Buffers initialization payloads and, on convert(), turns each into a message object addressed to
 * the extension's URI that carries a serialized Register call.
 */
package com.amazon.csm.htmlruntime.intent.start;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class InitializationToRegisterConverter implements PayloadConverter<InitializationPayload, List<JsonElement>> {

    private final List<InitializationPayload> payloads = new ArrayList<InitializationPayload>();

    /**
     * Clears payloads left from an earlier use; convert() does not clear them, so without init() a
     * second pass repeats them.
     */
    public void init() {
        payloads.clear();
    }

    @Override
    public List<JsonElement> convert() {
        final List<JsonElement> jsonElements = new ArrayList<JsonElement>();
        for (final InitializationPayload payload: payloads) {
            jsonElements.add(toRegisterCall(payload));
        }
        return jsonElements;
    }

    private JsonElement toRegisterCall(final InitializationPayload payload) {
        final JsonObject registerCall = new JsonObject();
        registerCall.addProperty("version", "1.0");
        registerCall.addProperty("method", "Register");
        registerCall.addProperty("extension", payload.uri);
        registerCall.add("settings", payload.settings);

        final JsonObject jsonElement = new JsonObject();
        jsonElement.addProperty("target", payload.uri);
        // The Register call goes in as a JSON string, not a nested object: for uri x and settings
        // {"a":1}, payload is the text
        // {"version":"1.0","method":"Register","extension":"x","settings":{"a":1}}.
        jsonElement.addProperty("payload", registerCall.toString());

        return jsonElement;
    }

    @Override
    public void add(final InitializationPayload element) {
        payloads.add(element);
    }

    @Override
    public List<JsonElement> empty() {
        return new ArrayList<JsonElement>();
    }

}
