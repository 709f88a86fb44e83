/*
 * Parses a directive session token that must split on "#" into exactly three terms. The third term
 * is Base64-decoded, read as UTF-8 JSON, and mapped by Gson onto the modelKey and
 * directedCustomerId fields. Malformed input surfaces as an exception from this parsing.
 */
package com.amazon.csm.htmlruntime.skill;

import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * The session tokens consist of three terms separated by "#".
 * The last term is the payload we need, which is base 64 encoded JSON.
 */
public class DecodedSessionToken {
    private static final String TOKEN_SEPARATOR = "#";
    private static final int SESSION_TOKEN_TERMS_LENGTH = 3;
    private static final int ENCODED_PAYLOAD_INDEX = 2;
    private static final Gson GSON = new Gson();

    /**
     * Filled by Gson through reflection from the JSON key of the same name; stays null when the
     * key is absent.
     */
    private String modelKey;
    private String directedCustomerId;

    public String getModelKey() {
        return modelKey;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public String getDirectedCustomerId() {
        return directedCustomerId;
    }

    public void setDirectedCustomerId(String directedCustomerId) {
        this.directedCustomerId = directedCustomerId;
    }

    public static DecodedSessionToken fromDirectiveSessionToken(String sessionToken) {
        if (sessionToken == null) {
            throw new IllegalArgumentException("sessionToken is null");
        }

        // String.split drops trailing empty strings, so "a#b#" gives two terms and is rejected, as
        // is "a#b#c#d" with four.
        final String[] terms = sessionToken.split(TOKEN_SEPARATOR);
        if (terms.length != SESSION_TOKEN_TERMS_LENGTH) {
            throw new IllegalArgumentException("Invalid sessionToken format");
        }

        final byte[] data = Base64.decode(terms[ENCODED_PAYLOAD_INDEX], Base64.DEFAULT);
        if (data == null) {
            throw new IllegalArgumentException("Invalid Base64 in sessionToken");
        }

        String jsonString = new String(data, StandardCharsets.UTF_8);
        // JSON keys that match no field are ignored, and malformed JSON makes Gson throw rather
        // than return a partial object.
        return GSON.fromJson(jsonString, DecodedSessionToken.class);
    }
}
