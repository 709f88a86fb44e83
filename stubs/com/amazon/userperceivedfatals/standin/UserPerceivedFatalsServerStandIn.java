// Stand-in of the user perceived fatals server (IUserPerceivedFatalsServer): logs each entry and
// the interaction owners it is given, and answers each entry's callback.
package com.amazon.userperceivedfatals.standin;

import android.os.RemoteException;
import android.util.Log;

import com.amazon.userperceivedfatals.api.IEntryProcessedCallback;
import com.amazon.userperceivedfatals.api.IUserPerceivedFatalsServer;
import com.amazon.userperceivedfatals.api.UserPerceivedFatalsMetricEntry;

import java.util.List;

/**
 * Accepts an entry whose metric type value matches the entry; rejects any other.
 */
public class UserPerceivedFatalsServerStandIn extends IUserPerceivedFatalsServer.Stub {

    /** Callback status of an accepted entry. */
    public static final int STATUS_ACCEPTED = 0;
    /** Callback status of a rejected entry. */
    public static final int STATUS_REJECTED = 1;
    /** Callback error of an accepted entry. */
    public static final int ERROR_NONE = 0;
    /** Callback error of an entry missing or not of the given metric type. */
    public static final int ERROR_INVALID_ENTRY = 1;

    private static final String TAG = UserPerceivedFatalsServerStandIn.class.getSimpleName();
    private static final int SERVER_VERSION = 1;

    @Override
    public int getServerVersion() {
        return SERVER_VERSION;
    }

    @Override
    public void submitEntry(int metricType, IEntryProcessedCallback entryProcessedCb,
            UserPerceivedFatalsMetricEntry entry) throws RemoteException {
        Log.i(TAG, "Entry of metric type " + metricType + ": " + entry);
        if (entryProcessedCb == null) {
            return;
        }
        if (entry != null && entry.getMetricType() != null && entry.getMetricType().value == metricType) {
            entryProcessedCb.onEntryProcessed(STATUS_ACCEPTED, ERROR_NONE, entry);
        } else {
            entryProcessedCb.onEntryProcessed(STATUS_REJECTED, ERROR_INVALID_ENTRY, entry);
        }
    }

    @Override
    public void setInteractionIdOwnerComponent(String interactionId, List<String> componentOwner) {
        Log.i(TAG, "Interaction " + interactionId + " owned by " + componentOwner);
    }
}
