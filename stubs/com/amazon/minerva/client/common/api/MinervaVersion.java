// Stand-in of the Minerva metrics SDK: the SDK versions callers check for.
package com.amazon.minerva.client.common.api;

/**
 * SDK versions, oldest first.
 */
public enum MinervaVersion {
    /** Records with a callback told of events not recorded (AmazonMinervaV2). */
    RECORD_CALLBACK
}
