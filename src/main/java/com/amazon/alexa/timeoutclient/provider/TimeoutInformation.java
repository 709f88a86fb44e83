package com.amazon.alexa.timeoutclient.provider;

import android.os.ParcelUuid;
import android.util.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timeout settings that one package has set, as read from the timeout content provider. serialize
 * and deserialize share the same keys, so renaming a key breaks reading data written earlier.
 */
public class TimeoutInformation {

    /**
     * The specific policy type for the timeout.
     */
    public enum TimeoutPolicyType {
        SHORT,
        PERSISTENT,
        TRANSIENT;
    }

    private static final String PACKAGE_NAME_KEY = "packageName";
    private static final String TIMEOUT_POLICY_TYPE_KEY = "timeoutPolicyType";
    private static final String TIMEOUT_POLICY_FLAGS_KEY = "timeoutPolicyFlags";
    private static final String CLIENT_ID_KEY = "clientId";
    private static final String CLIENT_REFRESHED_KEY = "isClientRefreshed";
    /**
     * Client id used when the JSON has no clientId entry.
     */
    private static final String DEFAULT_UUID = "00000000-0000-0000-0000-000000000000";
    private static final boolean CLIENT_REFRESHED_DEFAULT_VALUE = false;

    private String mPackageName;
    private TimeoutPolicyType mTimeoutPolicyType;

    private int mTimeoutPolicyFlags;
    private ParcelUuid mClientID;
    private boolean mIsClientRefreshed;

    private static final String TAG = TimeoutInformation.class.getSimpleName();

    /**
     * Create a timeout information object with no flags and an all-zero client id.
     *
     * @param packageName Name of the package that set the information.
     * @param timeoutPolicyType Type of timeout policy.
     */
    @Deprecated
    public TimeoutInformation(final String packageName,
            final TimeoutInformation.TimeoutPolicyType timeoutPolicyType) {
        this(packageName, timeoutPolicyType, 0, new ParcelUuid(new UUID(0, 0)));
    }

    public TimeoutInformation(final String packageName,
            final TimeoutInformation.TimeoutPolicyType timeoutPolicyType, final int policyFlags,
            final ParcelUuid clientID) {
        // Without the flag argument, the client is reported as not refreshed.
        this(packageName, timeoutPolicyType, policyFlags, clientID, false);
    }

    public TimeoutInformation(final String packageName,
            final TimeoutInformation.TimeoutPolicyType timeoutPolicyType, final int policyFlags,
            final ParcelUuid clientID, final boolean isClientRefreshed) {
        mPackageName = packageName;
        mTimeoutPolicyType = timeoutPolicyType;
        mTimeoutPolicyFlags = policyFlags;
        mClientID = clientID;
        mIsClientRefreshed = isClientRefreshed;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public TimeoutPolicyType getTimeoutPolicyType() {
        return mTimeoutPolicyType;
    }

    public int getTimeoutPolicyFlags() {
        return mTimeoutPolicyFlags;
    }

    public ParcelUuid getClientID() {
        return mClientID;
    }

    public boolean isClientStackPositionRefreshed() {
        return mIsClientRefreshed;
    }

    /**
     * Convert this instance to a JSON Object.
     *
     * @return A JSONObject representing this class.
     * @throws JSONException if a value cannot be put into the object.
     */
    public JSONObject serialize() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(PACKAGE_NAME_KEY, mPackageName);
        // Stored by constant name. deserialize maps it back with valueOf, so renaming a constant
        // makes older data fail to parse.
        jsonObject.put(TIMEOUT_POLICY_TYPE_KEY, mTimeoutPolicyType.name());
        jsonObject.put(TIMEOUT_POLICY_FLAGS_KEY, mTimeoutPolicyFlags);
        // Put as the ParcelUuid object. deserialize reads its string form and parses it with
        // ParcelUuid.fromString.
        jsonObject.put(CLIENT_ID_KEY, mClientID);
        jsonObject.put(CLIENT_REFRESHED_KEY, mIsClientRefreshed);
        return jsonObject;
    }

    /**
     * Convert a JSONObject to an instance of the class, or return null if the conversion fails.
     *
     * @param jsonObject The serialized timeout information.
     * @return the class that was deserialized from the json object.
     */
    public static TimeoutInformation deserialize(final JSONObject jsonObject) {
        TimeoutInformation timeoutInformation = null;
        try {
            // packageName and timeoutPolicyType are required: a missing key throws and the result
            // is null. The other three keys fall back to defaults, so payloads without them still
            // parse.
            final String packageName = jsonObject.getString(PACKAGE_NAME_KEY);
            final TimeoutPolicyType timeoutPolicyType;
            final int timeoutPolicyFlags;
            final ParcelUuid clientId;
            final boolean isClientRefreshed;
            timeoutPolicyType =
                    TimeoutInformation.TimeoutPolicyType.valueOf(jsonObject
                            .getString(TIMEOUT_POLICY_TYPE_KEY));
            timeoutPolicyFlags = jsonObject.optInt(TIMEOUT_POLICY_FLAGS_KEY, 0);
            // A present but malformed id throws instead of falling back to the default.
            clientId =
                    ParcelUuid.fromString(jsonObject.optString(CLIENT_ID_KEY, DEFAULT_UUID));
            isClientRefreshed =
                    jsonObject.optBoolean(CLIENT_REFRESHED_KEY, CLIENT_REFRESHED_DEFAULT_VALUE);
            timeoutInformation =
                    new TimeoutInformation(packageName, timeoutPolicyType, timeoutPolicyFlags,
                            clientId, isClientRefreshed);
        } catch (Exception e) {
            // Also catches the IllegalArgumentException from an unknown policy name or a bad id,
            // so callers only ever see null on failure.
            Log.e(TAG, "Received exception parsing timeout information, returning null info", e);
        }
        return timeoutInformation;
    }

}
