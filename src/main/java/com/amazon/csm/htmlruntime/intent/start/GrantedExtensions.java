/*
 * Holds the set of granted extension URIs, deduplicated by a HashSet, and renders them as a JSON
 * array string or a space-separated list.
 */
package com.amazon.csm.htmlruntime.intent.start;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

public class GrantedExtensions {
    private static final Gson GSON = new Gson();
    private final Set<String> grantedURIs = new HashSet<String>();

    public void add(final String uri) {
        grantedURIs.add(uri);
    }

    public boolean containsExtension(final String extensionURI) {
        return grantedURIs.contains(extensionURI);
    }

    public String asConfiguration() {
        // Gives a JSON array string such as ["a","b"]; element order follows the HashSet's
        // iteration order.
        return GSON.toJson(grantedURIs.toArray());
    }

    /**
     * Returns the live set, so changes made by the caller alter this object.
     */
    public Set<String> getGrantedURIs() {
        return grantedURIs;
    }

    public void addAll(final Set<String> grantedURIs) {
        this.grantedURIs.addAll(grantedURIs);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        for (final String uri: grantedURIs) {
            builder.append(uri).append(" ");
        }
        return builder.toString();
    }

}
