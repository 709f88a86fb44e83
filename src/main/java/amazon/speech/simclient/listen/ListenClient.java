package amazon.speech.simclient.listen;

import amazon.speech.simclient.common.AsyncServiceConnectionManager;
import amazon.speech.simclient.common.BaseClient;
import amazon.speech.simclient.common.HandlerWrapper;
import amazon.speech.simclient.common.InvocationStatus;
import amazon.speech.simclient.common.ServiceConnectionManager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

/**
 *  Remote client class that wraps the connection to the ISimClientListenServer.
 *
 */
public class ListenClient extends BaseClient<ISimClientListenServer> {
    /**
     * This code is produced locally when the binder call throws, not sent by the service.
     */
    private static final int SERVICE_UNAVAILABLE = 1503;

    /**
     * Resolves to "SPCH-ListenClient".
     */
    private static final String TAG = "SPCH-" + ListenClient.class.getSimpleName();

    /**
     * The same intent is used for binding and for the availability check, so both look for the
     * same service.
     */
    static final Intent BIND_INTENT = new Intent("amazon.speech.simclient.listen.BIND");

    /**
     * Set this {@link BaseClient}'s {@link HandlerWrapper}. All {@link Runnable}s will be posted
     * to this object.
     */
    final private HandlerWrapper mHandler;

    /**
     * Use this to obtain an instance of this class instead of using a default constructor.
     *
     * @see ListenClientHandle
     */
    public static final ListenClientHandle HANDLE = new ListenClientHandle();

    /**
     * This is a helper function that posts a {@link Runnable} if the callback isn't null.
     *
     * @param callback if null do not post the runnable, else post the runnable.
     * @param runnable The runnable to post.
     */
    private void postRunnable(ListenStatusCallback callback, Runnable runnable) {
        // Without a callback there is no one to notify, so the status event is dropped.
        if (callback == null) {
            return;
        }
        mHandler.post(runnable);
    }

    /**
     * Constructs a proxy object that can be used to communicate with the remote listen
     * service server.
     *
     * @param context The context to bind to the service with.
     * @param handler The handler that all status callbacks will be posted to. This
     * typically should be a main thread handler.
     * @param connectionManager A {@link ServiceConnectionManager} used to bind and unbind
     * the service.
     *
     * @hide
     */
    ListenClient(Context context,
                  HandlerWrapper handler,
                  ServiceConnectionManager connectionManager) {
        // The same permission string is passed to serviceExists in isListenServiceAvailable.
        // Changing one without the other makes the availability check disagree with what the
        // client binds to.
        super(ISimClientListenServer.class, context, BIND_INTENT,
                "amazon.speech.permission.SEND_DATA_TO_ALEXA", connectionManager);
        mHandler = handler;
    }

    /**
     * Returns true if there is an implementation of the amazon.speech.simclient.listen.BIND
     * intent present on the device.
     *
     * @param context A {@link Context} to use to obtain the PackageManager.
     * @return true if the service exists, false otherwise.
     */
    public static boolean isListenServiceAvailable(Context context) {
        return BaseClient.serviceExists(context, BIND_INTENT, "amazon.speech.permission.SEND_DATA_TO_ALEXA");
    }

    /**
     * Constructs a proxy object that can be used to communicate with the remote listen
     * service server. This will use the {@link AsyncServiceConnectionManager} to manage
     * the binding. Callbacks from this class will be posted to the main looper.
     *
     * @param context The context to bind to the service with.
     */
    public ListenClient(Context context) {
        // Callbacks always land on the main thread, whatever thread calls listen.
        this(context, new HandlerWrapper(new Handler(Looper.getMainLooper())),
                new AsyncServiceConnectionManager());
    }

    /**
     * Trigger a listen intent.
     *
     * The {@link ListenStatusCallback} will be posted to this client's {@link HandlerWrapper}:
     * either the main looper if using the public constructor, or the handler passed into the
     * package-private constructor.
     *
     * @param packageName The package name of the caller.
     * @param callback The callback to be executed when identify start/failure/finish.
     * @return {@link InvocationStatus#SUCCESS} if the listen call was able to
     * execute at the binder level, or {@link InvocationStatus#REMOTE_EXCEPTION} if it was not.
     */
    public InvocationStatus listen(String packageName, int seqNum, ListenStatusCallback callback) {
        try {
            // A null callback becomes a null binder, so the service gets no callback to report to.
            IListenCallback wrappedCallback = this.createIListenCallback(callback);
            // The call is one-way, so SUCCESS only means the transaction was handed to the binder,
            // not that listening started.
            getService().listen(packageName, seqNum, wrappedCallback);
        }
        catch (RemoteException e) {
            Log.e(TAG, "RemoteException proxying directive", e);
            if (callback != null) {
                // The failure is reported to the callback as well as through the return value, so
                // callback-only callers still hear about it.
                final OnErrorRunnable errorRunnable = new OnErrorRunnable();
                errorRunnable.mErrorCode = SERVICE_UNAVAILABLE;
                errorRunnable.mCallback = callback;
                postRunnable(callback, errorRunnable);
            }
            return InvocationStatus.REMOTE_EXCEPTION;
        }

        return InvocationStatus.SUCCESS;
    }

    @Override
    protected BaseClientServiceConnection createServiceConnection() {
        return new BaseClientServiceConnection() {
            @Override
            protected ISimClientListenServer convertIBinderToService(IBinder binder) {
                return ISimClientListenServer.Stub.asInterface(binder);
            }
        };
    }

    /**
     * A wrapper class for the {@link ListenStatusCallback} to turn it into a
     * {@link amazon.speech.simclient.listen.IListenCallback} so it can be passed
     * into the service's listen function.
     */
    IListenCallback createIListenCallback(final ListenStatusCallback listenStatusCallback) {
        if (listenStatusCallback == null) {
            return null;
        }
        // These methods run on a binder thread; each only posts to mHandler so the
        // ListenStatusCallback runs on the handler's thread.
        return new IListenCallback.Stub() {
             @Override
            public void onListenError(int errorCode) {
                // Each event posts its own runnable, filled before posting because run reads its
                // fields when the handler executes it.
                final OnErrorRunnable errorRunnable = new OnErrorRunnable();
                errorRunnable.mErrorCode = errorCode;
                errorRunnable.mCallback = listenStatusCallback;
                postRunnable(listenStatusCallback, errorRunnable);
            }

            @Override
            public void onListenStarted() {
                final OnStartedRunnable startedRunnable = new OnStartedRunnable();
                startedRunnable.mCallback = listenStatusCallback;
                postRunnable(listenStatusCallback, startedRunnable);
            }

            @Override
            public void onListenFinished() {
                final OnFinishedRunnable finishedRunnable = new OnFinishedRunnable();
                finishedRunnable.mCallback = listenStatusCallback;
                postRunnable(listenStatusCallback, finishedRunnable);
            }
        };
    }

    /**
     * Wrap the onError call so it can be executed by the {@link HandlerWrapper}.
     */
    class OnErrorRunnable implements Runnable {
        ListenStatusCallback mCallback;
        int mErrorCode;
        @Override
        public void run() {
            // mCallback is always set to a non-null callback before this runnable is posted, since
            // postRunnable skips null callbacks.
            mCallback.onListenError(mErrorCode);
        }
    }

    /**
     * Wrap the onFinished call so it can be executed by the {@link HandlerWrapper}.
     */
    class OnFinishedRunnable implements Runnable {
        ListenStatusCallback mCallback;
        @Override
        public void run() {
            mCallback.onListenFinished();
        }
    }

    /**
     * Wrap the onStarted call so it can be executed by the {@link HandlerWrapper}.
     */
    class OnStartedRunnable implements Runnable {
        ListenStatusCallback mCallback;
        @Override
        public void run() {
            mCallback.onListenStarted();
        }
    }
}
