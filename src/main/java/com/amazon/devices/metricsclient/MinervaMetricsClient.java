package com.amazon.devices.metricsclient;

import android.content.Context;
import android.os.Build;

import com.amazon.devices.metrics.Metric;
import com.amazon.devices.minerva.MAPOAuthProvider;
import com.amazon.devices.minerva.MetricUploadSettingsProvider;
import com.amazon.devices.minerva.MinervaSchema;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.minerva.client.common.api.AmazonMinerva;
import com.amazon.minerva.client.common.api.AmazonMinervaClientBuilder;
import com.amazon.minerva.client.common.api.AmazonMinervaV2;
import com.amazon.minerva.client.common.api.MetricEvent;
import com.amazon.minerva.client.common.api.MinervaVersion;
import com.amazon.minerva.client.common.api.MinervaVersionChecker;
import com.amazon.minerva.client.common.api.Predefined;

import java.util.List;
import java.util.Map;

import lombok.NonNull;

/**
 * For using this client, you need to include Minerva libraries in your android project.
 */
public class MinervaMetricsClient implements MetricsClient {

    private static final String MINERVA_REGION = "us-east-1";
    /**
     * One provider is shared by all instances and only asked whether metrics collection is
     * enabled.
     */
    private static final MetricUploadSettingsProvider PROVIDER = new MetricUploadSettingsProvider();

    @NonNull
    private final Context mContext;
    @NonNull
    private final MinervaSchema mMinervaSchema;
    @NonNull
    private final List<Predefined> mPredefinedList;

    /**
     * Fixed for the instance's lifetime; a change of profile needs a new client.
     */
    private final boolean mIsChildProfile;
    private boolean mIsCallbackVersionSupported;

    private AmazonMinerva mMinervaClient;
    private MinervaEventCreator mMinervaEventCreator;
    private MinervaRecorderCallback mMinervaRecorderCallback;

    /**
     * Constructor for MinervaMetricsClient
     *
     * @param context, application context
     * @param minervaSchema, a schema object containing group-id and schema-id
     * @param predefinedList, a list of predefined dimensions that needs to be added to each events
     * @param isChildProfile, whether a child profile is active; passed to the Minerva child profile verifier
     */
    public MinervaMetricsClient(@NonNull Context context,
                                @NonNull MinervaSchema minervaSchema,
                                @NonNull List<Predefined> predefinedList,
                                boolean isChildProfile) {
        mContext = context;
        mMinervaSchema = minervaSchema;
        mPredefinedList = predefinedList;
        mIsChildProfile = isChildProfile;
    }

    /**
     * Must run before record or shutdownClient, which dereference the fields set here and throw
     * NullPointerException otherwise.
     */
    @Override
    public void initialize() {
        // Must be set before createAmazonMinervaClient, which reads this flag to choose buildV2 or
        // build.
        mIsCallbackVersionSupported = isMinervaVersionSupported(MinervaVersion.RECORD_CALLBACK);
        mMinervaClient = createAmazonMinervaClient();
        mMinervaEventCreator = createMinervaEventCreator();
        mMinervaRecorderCallback = createMinervaCallback();
    }

    @Override
    public void record(@NonNull Metric metric, @NonNull Map<String, String> dimensionValueOverrides) {
        final MetricEvent metricEvent = mMinervaEventCreator.produceEvent(metric, dimensionValueOverrides);

        // check for minerva sdk version , if it is not callback version then call record method.
        if (!mIsCallbackVersionSupported) {
            // The flag was fixed in initialize, so the cast in the other branch holds only because
            // the same flag made initialize call buildV2.
            mMinervaClient.record(metricEvent);
        } else {
            ((AmazonMinervaV2) mMinervaClient).record(metricEvent, mMinervaRecorderCallback);
        }
    }

    @Override
    public void shutdownClient() {
        mMinervaClient.shutdown();
    }

    AmazonMinerva createAmazonMinervaClient() {
        // check for minerva sdk version , if it is not callback version then build constructor of Amazon Minerva
        return mIsCallbackVersionSupported ? createAmazonMinervaClientBuilder().buildV2() : createAmazonMinervaClientBuilder().build();
    }

    AmazonMinervaClientBuilder createAmazonMinervaClientBuilder() {
        // Region is always us-east-1 and device type comes from Build.DEVICE. The child-profile
        // lambda returns the value fixed at construction, while the user-control lambda reads the
        // device setting on every call.
        return AmazonMinervaClientBuilder.standard(mContext).withRegion(MINERVA_REGION)
                        .withDeviceType(Build.DEVICE)
                        .withOAuthProvider(new MAPOAuthProvider(mContext, new MAPAccountManager(mContext), new TokenManagement(mContext)))
                        .withChildProfileVerifier(() -> mIsChildProfile)
                        // Follows the metrics collection setting of the device
                        .withUserControlVerifier(() -> PROVIDER.isMetricsCollectionEnabled(mContext));
    }

    MinervaEventCreator createMinervaEventCreator() {
        return new MinervaEventCreator(mMinervaSchema, mPredefinedList);
    }

    MinervaRecorderCallback createMinervaCallback() {
        return new MinervaRecorderCallback();
    }

    boolean isMinervaVersionSupported(@NonNull MinervaVersion minervaVersion) {
        return MinervaVersionChecker.getInstance(mContext).isVersionSupported(minervaVersion);
    }
}
