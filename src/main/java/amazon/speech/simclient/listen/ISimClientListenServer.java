/*
 * Sends a listen request over Binder. The Proxy writes the descriptor, the package name, the
 * sequence number and the callback's binder, then sends them one way. The Stub reads these back in
 * the same order, turns the binder into an IListenCallback and calls the abstract listen. A null
 * callback travels as a null binder and arrives as null.
 */
package amazon.speech.simclient.listen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 *  The remote service interface for {@link amazon.speech.simclient.listen.ListenClient}.
 *
 */
public interface ISimClientListenServer extends IInterface {
    /**
     * Trigger a listen intent.
     *
     * @param packageName The package name of the caller.
     * @param callback The callback to be executed when identify
     * start/failure/finish with failure reason.
     */
    void listen(String packageName, int seqNum, IListenCallback callback) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements ISimClientListenServer {
        private static final String DESCRIPTOR = "amazon.speech.simclient.listen.ISimClientListenServer";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Attaching the descriptor lets asInterface hand back this object directly for callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an amazon.speech.simclient.listen.ISimClientListenServer interface,
         * generating a proxy if needed.
         */
        public static ISimClientListenServer asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local match skips parceling, so listen runs as a plain method call on the caller's
            // thread.
            if (((iin != null) && (iin instanceof ISimClientListenServer))) {
                return ((ISimClientListenServer) iin);
            }
            return new ISimClientListenServer.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_listen: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // The fields must be read as string, int, then binder, exactly as the Proxy
                    // writes them.
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    IListenCallback _arg2;
                    // Converting the binder gives null for null, the local Stub when in-process,
                    // or otherwise a proxy whose calls travel back to the requester.
                    _arg2 = IListenCallback.Stub.asInterface(data.readStrongBinder());
                    this.listen(_arg0, _arg1, _arg2);
                    return true;
                }
            }
            // Unrecognised codes go to Binder's default handler.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISimClientListenServer {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void listen(java.lang.String packageName, int seqNum,
                    IListenCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(seqNum);
                    // The callback is passed as a binder reference rather than copied, which lets
                    // the server call back into the requester's process later.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // As a one-way call this returns before the server handles the request, so
                    // server-side failures surface only through the callback.
                    mRemote.transact(Stub.TRANSACTION_listen, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    // The parcel is recycled whether or not transact succeeds.
                    _data.recycle();
                }
            }
        }

        /**
         * This is the only call code, so any added method needs the next offset.
         */
        static final int TRANSACTION_listen = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
