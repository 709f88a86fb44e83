package com.amazon.knight.ecs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.amazon.knight.ecs.payload.HumanPresenceStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link BroadcastReceiver} that waits for human presence changes to be broadcasted.
 */
public abstract class HumanPresenceStatusChangeReceiver extends BroadcastReceiver {
    private static final String TAG = HumanPresenceStatusChangeReceiver.class.getSimpleName();

    /**
     * The permission required to receive ECS broadcasts.
     */
    public static final String ECS_BROADCAST_PERMISSION = "com.amazon.knight.ecs.permission.RECEIVE_ECS_BROADCASTS";

    /**
     * The action to listen to for human presence status changes.
     *
     * <p>Payload should be deserialized using {@link HumanPresenceStatus#deserialize(JSONObject)}.
     */
    public static final String HUMAN_PRESENCE_STATUS_CHANGED_ACTION = "amazon.ecs.HUMAN_PRESENCE_STATUS_CHANGED";

    /**
     * Intent extra containing the ECS payload.
     *
     * <p>Serialized JSON string representation of a {@link HumanPresenceStatus} object.
     */
    public static final String PAYLOAD_EXTRA = "payload";

    /**
     * The action is not checked here, so the receiver should only be registered with
     * getIntentFilter.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        HumanPresenceStatus payload;
        // Any JSONException, IllegalArgumentException or NullPointerException while parsing, such
        // as from a missing extra, is logged and the broadcast is dropped.
        try {
            final String payloadJsonStr = intent.getStringExtra(PAYLOAD_EXTRA);
            final JSONObject payloadJson = new JSONObject(payloadJsonStr);
            payload = HumanPresenceStatus.deserialize(payloadJson);
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            Log.w(TAG, "Incompatible ECS payload", e);
            return;
        }

        // Called outside the try, so exceptions thrown by the subclass callback are not swallowed.
        onHumanPresenceStatusChange(context, payload);
    }

    /**
     * @return An {@link IntentFilter} for {@link HumanPresenceStatus} updates
     *          with the appropriate broadcast action set.
     */
    public static IntentFilter getIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // Only the status-change action is matched; no categories or data types are set.
        intentFilter.addAction(HUMAN_PRESENCE_STATUS_CHANGED_ACTION);
        return intentFilter;
    }

    /**
     * Callback called when a system human presence has been broadcasted.
     *
     * @param context receiving context
     * @param humanPresenceStatus {@link HumanPresenceStatus} human presence status object
     */
    public abstract void onHumanPresenceStatusChange(Context context,
                                                HumanPresenceStatus humanPresenceStatus);
}
