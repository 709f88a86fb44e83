// Stand-in of the Minerva metrics SDK: builds the client from its region, device type, token
// source and the checks of whether the user allows metrics.
package com.amazon.minerva.client.common.api;

import android.content.Context;

import com.amazon.minerva.client.common.transport.OAuthProvider;

/**
 * Builder of Minerva clients.
 */
public class AmazonMinervaClientBuilder {

    /**
     * Tells whether a child profile is active.
     */
    public interface ChildProfileVerifier {
        boolean isChildProfile();
    }

    /**
     * Tells whether the user allows metrics collection.
     */
    public interface UserControlVerifier {
        boolean isUserControlEnabled();
    }

    String mRegion;
    String mDeviceType;
    OAuthProvider mOAuthProvider;
    ChildProfileVerifier mChildProfileVerifier;
    UserControlVerifier mUserControlVerifier;

    public static AmazonMinervaClientBuilder standard(Context context) {
        return new AmazonMinervaClientBuilder();
    }

    public AmazonMinervaClientBuilder withRegion(String region) {
        mRegion = region;
        return this;
    }

    public AmazonMinervaClientBuilder withDeviceType(String deviceType) {
        mDeviceType = deviceType;
        return this;
    }

    public AmazonMinervaClientBuilder withOAuthProvider(OAuthProvider oAuthProvider) {
        mOAuthProvider = oAuthProvider;
        return this;
    }

    public AmazonMinervaClientBuilder withChildProfileVerifier(ChildProfileVerifier childProfileVerifier) {
        mChildProfileVerifier = childProfileVerifier;
        return this;
    }

    public AmazonMinervaClientBuilder withUserControlVerifier(UserControlVerifier userControlVerifier) {
        mUserControlVerifier = userControlVerifier;
        return this;
    }

    public AmazonMinerva build() {
        return new AmazonMinerva(this);
    }

    public AmazonMinervaV2 buildV2() {
        return new AmazonMinervaV2(this);
    }
}
