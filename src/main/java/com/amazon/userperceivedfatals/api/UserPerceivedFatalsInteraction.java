/*
 * Immutable pair of an interaction type and an id that ties a user perceived fatals entry to an
 * interaction. InteractionType gives each type an int value, and its valueOf(int) turns such an
 * int back into a type.
 */
package com.amazon.userperceivedfatals.api;

/**
 * The interaction a user perceived fatals entry belongs to: its type and its id.
 */
public class UserPerceivedFatalsInteraction {
    private final InteractionType type;
    private final String id;

    /**
     * Constructor to create an interaction.
     *
     * @param type Interaction type.
     * @param id   Interaction id; may be empty for a cloud interaction.
     */
    public UserPerceivedFatalsInteraction(InteractionType type, String id) {
        this.type = type;
        this.id = id;
    }

    /**
     * Gets the interaction type.
     */
    public InteractionType getType() {
        return type;
    }

    /**
     * Gets the interaction id.
     */
    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        // Example: a cloud interaction with an empty id prints as "Interaction [Type: CLOUD, Id:
        // ]".
        return String.format("Interaction [Type: %s, Id: %s]", type, id);
    }

    /**
     * Enumeration for interaction types.
     */
    public enum InteractionType {
        /**
         * The int each constant carries. valueOf(int) below maps it back, so the two must stay
         * distinct.
         */
        CLOUD(0),
        VOICE(1);
        public final int value;

        private InteractionType(int value) {
            this.value = value;
        }

        /**
         * Maps wire values back to constants; any other value returns null.
         */
        public static InteractionType valueOf(int interactionType) {
            // Example: 1 gives VOICE and 2 gives null, so callers must handle null. This overload
            // sits beside the enum's built-in valueOf(String).
            if (interactionType == CLOUD.value) {
                return CLOUD;
            } else if (interactionType == VOICE.value) {
                return VOICE;
            } else {
                return null;
            }
        }
    }
}
