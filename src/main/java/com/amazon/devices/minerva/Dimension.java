/*
 * Immutable dimension record holding a name, a string value and a Type tag of STRING, LONG or
 * DOUBLE.
 */
package com.amazon.devices.minerva;

import lombok.Getter;
import lombok.NonNull;

/**
 * Pojo containing dimension data.
 */
public class Dimension {
    /**
     * Enum containing possible Dimension types.
     */
    public enum Type {
        STRING,
        LONG,
        DOUBLE
    }

    @Getter
    @NonNull private final String mName;
    @Getter
    @NonNull private final String mValue;
    @Getter
    @NonNull private final Type mType;

    /**
     * Lombok inserts null checks for these parameters, so any null argument throws
     * NullPointerException.
     */
    public Dimension(@NonNull final String name, @NonNull final String value, @NonNull final Type type) {
        this.mName = name;
        this.mValue = value;
        this.mType = type;
    }
}
