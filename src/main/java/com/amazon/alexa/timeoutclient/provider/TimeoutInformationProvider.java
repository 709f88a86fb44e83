package com.amazon.alexa.timeoutclient.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

/**
 * A bundle of static methods that interact with the timeout content provider and parse the result.
 */
public final class TimeoutInformationProvider {
    private static final String AUTHORITY = "amazon.timeout.provider";
    public static final String TIMEOUT_SEGMENT = "timeout";

    private static final String TAG = TimeoutInformationProvider.class.getSimpleName();

    public static final Uri TIMEOUT_INFORMATION_URI = new Uri.Builder().scheme("content")
            .authority(AUTHORITY).path(TIMEOUT_SEGMENT).build();

    private TimeoutInformationProvider() {
        // Private constructor to hide implicit public one
    }

    /**
     * Get {@link TimeoutInformation} from the OS.
     *
     * @param context Context used to interact with {@link android.content.ContentProvider}.
     *
     * @return null if we were unable to obtain timeout information.
     */
    public static TimeoutInformation getTimeoutInformation(Context context) {
        TimeoutInformation timeoutInformation = null;

        // Checked first so that a device without the provider gets null without issuing a query.
        if (contentProviderExists(context) == false) {
            Log.w(TAG, "Timeout content provider does not exist, returning null info");
            return null;
        }

        // Get timeout info
        Cursor cursor =
                context.getContentResolver().query(TIMEOUT_INFORMATION_URI, null, null, null, null);
        // The resolver may return null instead of a cursor. This is treated as no data.
        if (cursor == null) {
            Log.i(TAG, "No cursor found for query, returning null.");
            return null;
        }
        try {
            // Only the first row is read; extra rows are ignored.
            if (cursor.moveToFirst()) {
                String timeoutInfoString =
                        cursor.getString(cursor.getColumnIndex(TIMEOUT_SEGMENT));
                // A null or non-JSON string throws here. deserialize itself returns null rather
                // than throwing.
                JSONObject timeoutInfoJson = new JSONObject(timeoutInfoString);
                timeoutInformation = TimeoutInformation.deserialize(timeoutInfoJson);
            } else {
                Log.i(TAG, "Did not find any data, returning null.");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while parsing timeout data.", e);
        } finally {
            // Closed on every path once a cursor exists, including after a parse failure.
            cursor.close();
        }
        return timeoutInformation;
    }

    /**
     * Use this method to check for the existence of the content provider.
     *
     * @param context Context used to interact with the package manager
     *
     * @return True if the content provider exists on the system.
     */
    public static boolean contentProviderExists(Context context) {
        // Check to see if the provider even exists
        return context.getPackageManager().resolveContentProvider(
                TIMEOUT_INFORMATION_URI.getAuthority(), /* flags */0) != null;
    }

}
