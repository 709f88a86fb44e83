/*
 * Delivers user perceived fatals entries to a bound server over Binder. submitEntry sends at once
 * while the server interface is held; otherwise it queues the entry and, if no bind has succeeded
 * yet, resolves and binds the server's service. When the connection arrives, onServiceConnected
 * stores the interface and drains the queue in order. On disconnect the interface is cleared and
 * new entries queue again without a new bind. The server, the queue and the bound flag are all
 * guarded by this object's monitor, which submitEntry and both connection callbacks take.
 */
package com.amazon.userperceivedfatals.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.userperceivedfatals.api.IEntryProcessedCallback;
import com.amazon.userperceivedfatals.api.IUserPerceivedFatalsServer;
import com.amazon.userperceivedfatals.api.UserPerceivedFatalsMetricEntry;
import com.amazon.userperceivedfatals.client.utils.LogTag;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Client of the user perceived fatals server. Entries submitted before the server is connected are
 * queued and sent once it is.
 */
public class InternalServiceClient {
    /**
     * The action the fatals server's service answers to: the name of its interface.
     */
    public static final String ACTION_BIND_SERVER = IUserPerceivedFatalsServer.class.getName();

    private static final String TAG = LogTag.forClass(InternalServiceClient.class);

    private final Context context;
    /**
     * Entries waiting for a connection, in the order they were submitted. ArrayDeque rejects null,
     * and send dereferences the entry, so submitting null throws on either path.
     */
    private final Queue<UserPerceivedFatalsMetricEntry> pendingEntries = new ArrayDeque<>();
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected. It is read and written
     * only under the monitor.
     */
    private IUserPerceivedFatalsServer server;
    /**
     * Becomes true once bindService succeeds and is never reset, so a disconnect causes no second
     * bind.
     */
    private boolean bound;

    /**
     * Logs how the server processed each entry.
     */
    private final IEntryProcessedCallback entryProcessedCallback = new IEntryProcessedCallback.Stub() {
        @Override
        public void onEntryProcessed(int status, int error, UserPerceivedFatalsMetricEntry entry) {
            Log.i(TAG, "Entry processed with status " + status + ", error " + error + ": " + entry);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.i(TAG, "Connected to " + name);
            synchronized (InternalServiceClient.this) {
                // asInterface gives a proxy for a remote binder, or the server object itself when
                // it runs in this process.
                server = IUserPerceivedFatalsServer.Stub.asInterface(binder);
                // Drains under the same lock submitEntry takes, and only after server is set, so
                // no new entry can be sent ahead of those already queued.
                while (!pendingEntries.isEmpty()) {
                    send(pendingEntries.poll());
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays; entries queue until the server is connected again.
            Log.w(TAG, "Disconnected from " + name);
            synchronized (InternalServiceClient.this) {
                server = null;
            }
        }
    };

    /**
     * @param context context used to find and bind the server
     */
    public InternalServiceClient(Context context) {
        this.context = context;
    }

    /**
     * Submits an entry to the server, binding it first if needed.
     *
     * @param entry The entry to submit.
     */
    public synchronized void submitEntry(UserPerceivedFatalsMetricEntry entry) {
        // Connected: the entry is sent on the caller's thread. A RemoteException is logged and the
        // entry is not retried.
        if (server != null) {
            send(entry);
            return;
        }
        // Queued before binding so that onServiceConnected sends it once the bind completes.
        pendingEntries.add(entry);
        if (!bound) {
            // A bind is tried only while none has succeeded. If it fails, bound stays false and
            // the next submit tries again.
            bound = bindServer();
            if (!bound) {
                Log.e(TAG, "No user perceived fatals server, dropping " + pendingEntries.size() + " entries");
                // A failed bind always empties the queue, so at this point it holds only the entry
                // just added, and the count logged is 1.
                pendingEntries.clear();
            }
        }
    }

    /**
     * Resolves the service that answers ACTION_BIND_SERVER and binds it by explicit package and
     * class name, as bindService requires an explicit intent. Returns false when nothing resolves
     * or the bind is refused.
     */
    private boolean bindServer() {
        final Intent intent = new Intent(ACTION_BIND_SERVER);
        final ResolveInfo resolveInfo = context.getPackageManager().resolveService(intent, 0);
        if (resolveInfo == null || resolveInfo.serviceInfo == null) {
            return false;
        }
        intent.setClassName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name);
        // BIND_AUTO_CREATE makes the system create the service if it is not running. connection
        // then receives the binder.
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void send(UserPerceivedFatalsMetricEntry entry) {
        try {
            // The metric type's int value is passed as its own argument alongside the entry. The
            // server reports its outcome through entryProcessedCallback.
            server.submitEntry(entry.getMetricType().value, entryProcessedCallback, entry);
        } catch (RemoteException e) {
            Log.e(TAG, "Unable to submit " + entry, e);
        }
    }
}
