/*
 * Turns a JSON array into a typed result: an extractor maps each element to a payload, and a
 * converter collects the accepted payloads and builds the result. Elements the extractor rejects
 * are logged and skipped, while a missing, non-array or empty input makes the converter's empty()
 * value the result.
 */
package com.amazon.csm.htmlruntime.intent.start;

import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.utils.Maybe;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public final class ExtensionPayloadConverter {

    private static final Logger LOG = Log.getLogger(ExtensionPayloadConverter.class);

    private ExtensionPayloadConverter() {
        throw new AssertionError("attempted to instantiate ExtensionPayloadConverter");
    }

    public static <F, T> T fromJSONArray(
            final JsonElement jsonElement,
            final PayloadExtractor<F> payloadExtractor,
            final PayloadConverter<F, T> payloadConverter) {

        final Maybe<JsonArray> jsonArray = asJsonArray(jsonElement);
        if (!jsonArray.hasValue()) {
            // Loggers from Log.getLogger drop debug lines, so by default only the error appears,
            // without the offending JSON.
            LOG.debug("#fromJSONArray invalid json: " + jsonElement);
            LOG.error("#fromJSONArray failed to parse JSONArray");
            return payloadConverter.empty();
        }
        for (final JsonElement element : jsonArray.getValue()) {
            final Maybe<F> payload = payloadExtractor.asPayload(element);
            if (!payload.hasValue()) {
                LOG.debug("#fromJSONArray invalid payload: " + element);
                LOG.error("#fromJSONArray failed to extract element");
                continue;
            }
            payloadConverter.add(payload.getValue());
        }
        // Reached even when every element was skipped, so convert() then runs with nothing added.
        return payloadConverter.convert();
    }

    private static Maybe<JsonArray> asJsonArray(final JsonElement jsonElement) {
        // An empty array counts as invalid here, so [] takes the error path and never reaches
        // convert().
        if (jsonElement == null || !jsonElement.isJsonArray() || jsonElement.getAsJsonArray().size() == 0) {
            return Maybe.nothing();
        }
        return Maybe.just(jsonElement.getAsJsonArray());
    }

}
