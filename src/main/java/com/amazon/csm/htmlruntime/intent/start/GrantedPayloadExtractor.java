package com.amazon.csm.htmlruntime.intent.start;

import com.amazon.csm.htmlruntime.utils.Maybe;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

public class GrantedPayloadExtractor extends PayloadExtractor<GrantedPayload> {

    /**
     * Yields nothing when the element is null, Gson rejects it or the uri is null or empty. Extra fields in
     * the element are ignored.
     */
    @Override
    Maybe<GrantedPayload> asPayload(final JsonElement element) {
        try {
            final GrantedPayload grantedPayload = GSON.fromJson(element, GrantedPayload.class);
            if (grantedPayload != null && isValidUri(grantedPayload.uri)) {
                return Maybe.just(grantedPayload);
            }
        } catch (final JsonSyntaxException e) {
            // Ignore
        }
        return Maybe.nothing();
    }
}
