/*
 * Maps a JSON element to an InitializationPayload, yielding nothing when Gson rejects it or when
 * the uri or settings fail validation.
 */
package com.amazon.csm.htmlruntime.intent.start;

import com.amazon.csm.htmlruntime.utils.Maybe;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

public class InitializationPayloadExtractor extends PayloadExtractor<InitializationPayload> {

    @Override
    public Maybe<InitializationPayload> asPayload(final JsonElement element) {
        try {
            final InitializationPayload initializationPayload = GSON.fromJson(element, InitializationPayload.class);
            // A non-empty uri and present settings are both required; an element lacking either is
            // dropped.
            if (initializationPayload != null && isValidUri(initializationPayload.uri) &&
                isValidSettings(initializationPayload.settings)) {
                return Maybe.just(initializationPayload);
            }
        } catch (final JsonSyntaxException e) {
            // Ignore
        }
        return Maybe.nothing();
    }

    private boolean isValidSettings(final JsonElement settings) {
        // Rejects both a Java null and a JsonNull value.
        return settings != null && !settings.isJsonNull();
    }

}
