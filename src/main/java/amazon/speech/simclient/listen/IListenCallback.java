/*
 * Carries listen status events one way across Binder. A caller holding a Proxy packs each call
 * into a Parcel that starts with the interface descriptor and sends it with FLAG_ONEWAY. On the
 * receiving side, the Stub's onTransact checks that descriptor, reads the arguments back in the
 * same order and calls the matching abstract method. asInterface chooses between the in-process
 * Stub and a new Proxy. Both ends must agree on the transaction codes and on the argument order.
 */
package amazon.speech.simclient.listen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 *  Interface for dealing with results from an remote listen over IPC calls.
 *  This is the binder counterpart of ListenStatusCallback.
 *
 */
public interface IListenCallback extends IInterface {
    /**
     *  To be called when some error occurs while
     *  a listen intent is requested.
     *
     *  @param errorCode The generated error code.
     */
    void onListenError(int errorCode) throws RemoteException;

    /**
     *  To be called when a listen intent starts.
     */
    void onListenStarted() throws RemoteException;

    /**
     *  To be called when a listen intent finishes.
     */
    void onListenFinished() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IListenCallback {
        /**
         * Both ends must use the same descriptor, because enforceInterface rejects any parcel
         * whose leading token differs.
         */
        private static final String DESCRIPTOR = "amazon.speech.simclient.listen.IListenCallback";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it
            // within the same process, so asInterface skips the proxy there.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an amazon.speech.simclient.listen.IListenCallback interface,
         * generating a proxy if needed.
         */
        public static IListenCallback asInterface(IBinder obj) {
            // A null binder maps to a null callback, for example when the sender wrote no
            // callback.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the Stub itself is returned, so calls become direct method calls
            // and nothing is parceled.
            if (iin != null && iin instanceof IListenCallback) {
                return (IListenCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onListenError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // The read order has to mirror the Proxy: the interface token first, then the
                    // single int error code.
                    _arg0 = data.readInt();
                    this.onListenError(_arg0);
                    return true;
                }
                case TRANSACTION_onListenStarted: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onListenStarted();
                    return true;
                }
                case TRANSACTION_onListenFinished: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onListenFinished();
                    return true;
                }
            }
            // Unknown codes are passed to Binder's default handling rather than dropped here.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IListenCallback {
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
            public void onListenError(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    // With FLAG_ONEWAY, transact returns without waiting and the reply is null, so
                    // nothing the receiver does comes back to the caller.
                    mRemote.transact(Stub.TRANSACTION_onListenError, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onListenStarted() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onListenStarted, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override
            public void onListenFinished() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onListenFinished, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
        }

        /**
         * The codes are consecutive offsets from FIRST_CALL_TRANSACTION, e.g. onListenFinished is
         * FIRST_CALL_TRANSACTION + 2, and renumbering them breaks peers built with the old values.
         */
        static final int TRANSACTION_onListenError = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onListenStarted = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onListenFinished = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
