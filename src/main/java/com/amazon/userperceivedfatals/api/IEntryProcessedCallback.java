package com.amazon.userperceivedfatals.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface for a callback for {@link IUserPerceivedFatalsServer#submitEntry(int,
 * IEntryProcessedCallback, UserPerceivedFatalsMetricEntry)}
 */
public interface IEntryProcessedCallback extends IInterface {
    /**
     * Callback which will be used to notify the caller about the processing of a submitted entry.
     *
     * @param status  Status value of the processing.
     * @param error   Error value of the processing.
     * @param entry The processed entry.
     * @throws RemoteException
     */
    void onEntryProcessed(int status, int error, UserPerceivedFatalsMetricEntry entry)
            throws RemoteException;

    /**
     * Local-side IPC implementation stub class
     */
    public abstract static class Stub extends Binder implements IEntryProcessedCallback {
        private static final String DESCRIPTOR = "com.amazon.userperceivedfatals.api."
                + "IEntryProcessedCallback";
        /**
         * Stub and Proxy must use the same code; changing it breaks calls between builds that
         * disagree.
         */
        static final int TRANSACTION_onEntryProcessed = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IEntryProcessedCallback interface,
         * generating a proxy if needed.
         */
        public static IEntryProcessedCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process queryLocalInterface returns the Stub itself, so calls skip
            // parceling and go straight to the object.
            if (((iin != null) && (iin instanceof IEntryProcessedCallback))) {
                return ((IEntryProcessedCallback) iin);
            }
            return new IEntryProcessedCallback.Stub.Proxy(obj);
        }

        /**
         * Process the two supported transactions and execute the call.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
                RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return (true);
                }
                case TRANSACTION_onEntryProcessed: {
                    // Checks the token the Proxy wrote with writeInterfaceToken; a mismatched
                    // descriptor throws SecurityException before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    com.amazon.userperceivedfatals.api.UserPerceivedFatalsMetricEntry _arg2;
                    // Presence flag: 0 means a null entry and no entry fields follow. It must
                    // mirror the Proxy's write order.
                    if ((0 != data.readInt())) {
                        _arg2 = com.amazon.userperceivedfatals.api.UserPerceivedFatalsMetricEntry
                                .CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.onEntryProcessed(_arg0, _arg1, _arg2);
                    // The call is one-way, so nothing is written to reply.
                    return (true);
                }
                default: {
                    return (super.onTransact(code, data, reply, flags));
                }
            }
        }

        /**
         * Return the stub interface
         */
        @Override
        public IBinder asBinder() {
            return (this);
        }

        /**
         * Proxy forwarding calls to the remote binder.
         */
        private static class Proxy implements IEntryProcessedCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Return the proxy interface
             */
            @Override
            public IBinder asBinder() {
                return (this.mRemote);
            }

            /**
             * Return the common string interface between proxy and stub
             */
            public String getInterfaceDescriptor() {
                return (DESCRIPTOR);
            }

            @Override
            public void onEntryProcessed(int status, int error, com.amazon.userperceivedfatals.api
                    .UserPerceivedFatalsMetricEntry entry) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    _data.writeInt(error);
                    if ((entry != null)) {
                        _data.writeInt(1);
                        entry.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver and passes no reply
                    // parcel. Exceptions thrown in onEntryProcessed never reach this caller.
                    this.mRemote.transact(Stub.TRANSACTION_onEntryProcessed, _data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }
}
