// Stand-in of the Minerva metrics SDK: the dimensions the uploader fills in from the device.
package com.amazon.minerva.client.common.api;

/**
 * Dimensions whose values the SDK fills in from the device when it uploads an event.
 */
public enum Predefined {
    SOFTWARE_VERSION,
    SOFTWARE_VERSION_FINGERPRINT,
    OS_FILE_TAG,
    BUILD_TYPE,
    PLATFORM,
    MODEL,
    HARDWARE,
    DEVICE_TYPE,
    DEVICE_ID,
    CUSTOMER_ID,
    MARKETPLACE_ID,
    COUNTRY_OF_RESIDENCE,
    DEVICE_LANGUAGE,
    OTA_GROUP_NAME,
    TIME_ZONE
}
