// Stand-in of the device's timeout information content provider (amazon.timeout.provider): serves
// one row, column "timeout", holding the JSON of the timeout service's last registered client.
package com.amazon.knight.ecs.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.amazon.alexa.timeoutclient.provider.TimeoutInformation;
import com.amazon.alexa.timeoutclient.provider.TimeoutInformationProvider;

import org.json.JSONException;

/**
 * Read-only: every query gets the row, or no row while no client is registered.
 */
public class TimeoutInformationProviderStandIn extends ContentProvider {

    private static final String TAG = TimeoutInformationProviderStandIn.class.getSimpleName();

    private final TimeoutServiceStandIn mTimeoutService;

    public TimeoutInformationProviderStandIn(TimeoutServiceStandIn timeoutService) {
        mTimeoutService = timeoutService;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Log.i(TAG, "query " + uri);
        final MatrixCursor cursor =
                new MatrixCursor(new String[] {TimeoutInformationProvider.TIMEOUT_SEGMENT});
        final TimeoutInformation information = mTimeoutService.getTimeoutInformation();
        if (information != null) {
            try {
                cursor.addRow(new Object[] {information.serialize().toString()});
            } catch (JSONException e) {
                Log.e(TAG, "Could not serialize " + information, e);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
