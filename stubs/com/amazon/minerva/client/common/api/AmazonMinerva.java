// Stand-in of the Minerva metrics SDK's client: records an event by writing to the log the event
// it would upload (group, schema, every value), unless the user turned metrics off or a child
// profile is active.
package com.amazon.minerva.client.common.api;

import android.util.Log;

import com.amazon.minerva.client.common.transport.OAuthProvider;

/**
 * Minerva client: records metric events for upload.
 */
public class AmazonMinerva {

    private static final String TAG = AmazonMinerva.class.getSimpleName();

    private final String mRegion;
    private final String mDeviceType;
    private final OAuthProvider mOAuthProvider;
    private final AmazonMinervaClientBuilder.ChildProfileVerifier mChildProfileVerifier;
    private final AmazonMinervaClientBuilder.UserControlVerifier mUserControlVerifier;
    private volatile boolean mShutdown;

    AmazonMinerva(AmazonMinervaClientBuilder builder) {
        mRegion = builder.mRegion;
        mDeviceType = builder.mDeviceType;
        mOAuthProvider = builder.mOAuthProvider;
        mChildProfileVerifier = builder.mChildProfileVerifier;
        mUserControlVerifier = builder.mUserControlVerifier;
    }

    /**
     * Records an event.
     *
     * @param metricEvent the event
     */
    public void record(MetricEvent metricEvent) {
        if (mShutdown) {
            Log.w(TAG, "Client is shut down, event dropped: " + metricEvent);
            return;
        }
        if (!mUserControlVerifier.isUserControlEnabled() || mChildProfileVerifier.isChildProfile()) {
            Log.i(TAG, "Metrics collection is off for this user, event dropped: " + metricEvent);
            return;
        }
        String authentication = "unauthenticated";
        try {
            if (mOAuthProvider.getAccessToken() != null) {
                authentication = "authenticated";
            }
        } catch (Exception e) {
            // No access token: the event goes as an unauthenticated metric.
        }
        Log.i(TAG, "Uploading " + authentication + " event to " + mRegion + " for device type "
                + mDeviceType + ": " + metricEvent);
    }

    /**
     * Stops recording; later events are dropped.
     */
    public void shutdown() {
        mShutdown = true;
        Log.i(TAG, "Client shut down");
    }
}
