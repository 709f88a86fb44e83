/*
 * Static argument checks that fail fast with a message naming the argument. The class cannot be
 * instantiated.
 */
package com.amazon.deviceevents.utils;

/**
 * Argument checks of the device events library.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Throws a {@link NullPointerException} naming <code>name</code> when <code>value</code> is null.
     */
    public static <T> T checkNotNull(final T value, final String name) {
        // Example: checkNotNull(null, "mapper") throws with "mapper must not be null". A non-null
        // value is returned unchanged, so the check can wrap an assignment.
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }
}
