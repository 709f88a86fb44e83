/*
 * Wraps a possibly null value, with absence meaning a null value. One shared instance serves every
 * empty case.
 */
package com.amazon.csm.htmlruntime.utils;

/**
 * A value that may be absent.
 *
 * @param <T> the type of the value.
 */
public final class Maybe<T> {
    /**
     * Shared empty instance. nothing() casts it to any T, which holds because it carries no value.
     */
    private static final Maybe<?> NOTHING = new Maybe<>(null);

    private final T value;

    private Maybe(T value) {
        this.value = value;
    }

    /**
     * just(null) gives an instance that reports no value, the same as nothing(), though it is a
     * distinct object.
     */
    public static <T> Maybe<T> just(T value) {
        return new Maybe<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Maybe<T> nothing() {
        return (Maybe<T>) NOTHING;
    }

    public boolean hasValue() {
        return value != null;
    }

    public T getValue() {
        return value;
    }
}
