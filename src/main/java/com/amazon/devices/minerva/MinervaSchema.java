/*
 * Immutable pairing of a schema ID with a group ID; Lombok generates both getters and null-checks
 * the constructor arguments.
 */
package com.amazon.devices.minerva;

import lombok.Getter;
import lombok.NonNull;

/**
 * Pojo containing schema data.
 */
public class MinervaSchema {

    @Getter
    @NonNull private final String mSchemaId;
    @Getter
    @NonNull private final String mGroupId;

    public MinervaSchema(@NonNull final String schemaId, @NonNull final String groupId) {
        this.mSchemaId = schemaId;
        this.mGroupId = groupId;
    }
}
