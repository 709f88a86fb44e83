/*
 * Collects the URIs of granted payloads into a GrantedExtensions object.
 */
package com.amazon.csm.htmlruntime.intent.start;

public class GrantedPayloadToGrantedExtensionsConverter implements PayloadConverter<GrantedPayload, GrantedExtensions> {

    /**
     * Null until init() runs, so add() or convert() before init() throws NullPointerException;
     * convert() returns this same instance.
     */
    private GrantedExtensions grantedExtensions;

    public void init() {
        grantedExtensions = new GrantedExtensions();
    }

    @Override
    public GrantedExtensions convert() {
        return grantedExtensions;
    }

    @Override
    public void add(final GrantedPayload element) {
        grantedExtensions.add(element.uri);
    }

    @Override
    public GrantedExtensions empty() {
        return new GrantedExtensions();
    }

}
