package com.amazon.alexa.timeoutclient.dismissible;

import android.app.Activity;
import android.content.Intent;
import android.os.ParcelUuid;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * A {@link Dismissible} that wraps an {@link Activity}.
 */
public class DismissibleActivity implements Dismissible {

    private static final String TAG = DismissibleActivity.class.getSimpleName();

    /**
     * Held weakly so this wrapper never keeps a finished activity alive. Every use must handle
     * get() returning null.
     */
    private WeakReference<Activity> mActivity;

    public DismissibleActivity(final Activity activity) {
        this.mActivity = new WeakReference<Activity>(activity);
    }

    /**
     * Launch this {@link Activity}. If this {@link Activity} no longer exists, we will not launch
     * it, but we will log the failure.
     */
    @Override
    public void handleResumeRequest(final ParcelUuid uuid) {
        final Activity activity = mActivity.get();
        if (activity != null) {
            // Launch the intent
            final Intent intent = new Intent(activity, activity.getClass());
            // Brings an existing instance of this activity class to the front of its task instead
            // of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        } else { // Not a valid activity reference, TimeoutClient cannot launch anything
            // uuid is only used for logging here, but it must not be null.
            Log.e(TAG, "Failed to launch clientId: " + uuid.toString()
                    + ". Activity does not exist anymore.");
        }
    }

    /**
     * Finish the wrapped activity.
     */
    @Override
    public void handleDismissRequest(final ParcelUuid uuid) {
        final Activity activity = mActivity.get();
        // A collected activity is skipped without any log.
        if (activity != null) {
            activity.finish();
        }
    }
}
