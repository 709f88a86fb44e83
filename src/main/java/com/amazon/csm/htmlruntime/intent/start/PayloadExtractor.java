/*
 * Base for turning one JSON element into a payload, sharing a Gson instance and a URI check that
 * rejects null or empty strings.
 */
package com.amazon.csm.htmlruntime.intent.start;

import com.amazon.csm.htmlruntime.utils.Maybe;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

public abstract class PayloadExtractor<F> {

    protected static final Gson GSON = new Gson();

    protected boolean isValidUri(final String uri) {
        return uri != null && !uri.isEmpty();
    }

    abstract Maybe<F> asPayload(final JsonElement element);
}
