package com.amazon.csm.htmlruntime.metrics;

/**
 * Minerva specific configuration
 */
public class MinervaConfiguration {
    /** Metrics group id */
    public static final String mGroupId   = "YOUR_MINERVA_GROUP_ID";
    /** Metrics schema id */
    public static final String mSchemaId  = "YOUR_MINERVA_SCHEMA_ID";
}
