/*
 * Collects elements via add(), then builds a result; empty() covers no input.
 */
package com.amazon.csm.htmlruntime.intent.start;

public interface PayloadConverter<F, T> {

    void add(final F element);

    T convert();

    T empty();

}
