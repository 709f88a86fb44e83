/*
 * One granted-extension entry; Gson fills uri from the element's field.
 */
package com.amazon.csm.htmlruntime.intent.start;

public class GrantedPayload {

    public String uri;

}
