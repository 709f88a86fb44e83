/*
 * Holds the start request's fields and gives defaults when the request, token or headers are
 * absent.
 */
package com.amazon.csm.htmlruntime.intent.start;

import com.amazon.csm.htmlruntime.skill.ProviderContent;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

public class Start {

    class StartRequest {
        public String uri;
        public Map<String, String> headers;
        public String method;
    }

    public JsonElement grantedExtensions;
    public JsonElement autoInitializedExtensions;
    public ProviderContent providerContent;
    public String sessionToken;
    public JsonElement data;
    public StartRequest request;


    public String getUrl() {
        if ( this.request == null ) {
            // Only a missing request yields about:blank; a request whose uri is null returns null.
            return "about:blank";
        }
        else {
            return this.request.uri;
        }
    }

    public String getSessionToken() {
        if ( this.sessionToken != null && !this.sessionToken.isEmpty() ) {
            return this.sessionToken;
        }
        else {
            return "";
        }
    }

    public Map<String, String> getHttpHeaders() {
        if ( this.request != null && this.request.headers != null ) {
            // The request's own map is returned, not a copy.
            return this.request.headers;
        }
        else {
            // A fresh map each call, so entries put into it are not kept.
            return new HashMap<String, String>();
        }
    }
}
