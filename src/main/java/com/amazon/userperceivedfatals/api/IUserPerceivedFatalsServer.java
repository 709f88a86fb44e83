/*
 * Declares the binder contract for a fatals-reporting server, both ends of it. On the client side,
 * the Proxy class writes each call's arguments into a Parcel. On the server side, Stub.onTransact
 * reads them back in the same order and calls the abstract methods that a concrete subclass
 * implements. Only getServerVersion waits for a reply. submitEntry and
 * setInteractionIdOwnerComponent are one-way, so processing results reach the client only through
 * the IEntryProcessedCallback it passes in. Any change to the argument order or encoding must be
 * made in Proxy and onTransact together.
 */
package com.amazon.userperceivedfatals.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Interface for connecting with the user perceived fatals metrics framework.
 */
public interface IUserPerceivedFatalsServer extends IInterface {
    /**
     * Gets the user perceived fatals server version.
     *
     * @return The user perceived fatals server version.
     */
    int getServerVersion() throws RemoteException;

    /**
     * Submit one new entry to user perceived fatals.
     *
     * @param metricType            Metric type value.
     * @param entryProcessedCb      Callback which will be used to notify caller about the
     *                              processing of the entry.
     * @param entry                 The entry to submit.
     */
    void submitEntry(int metricType, IEntryProcessedCallback entryProcessedCb, UserPerceivedFatalsMetricEntry entry)
            throws RemoteException;

    /**
     * Map interaction id to owner components.
     *
     * @param interactionId   Guid for interaction.
     * @param componentOwner  Owner component ids.
     */
    void setInteractionIdOwnerComponent(String interactionId, List<String> componentOwner)
            throws RemoteException;

    /**
     * Local-side IPC implementation stub class
     */
    public abstract static class Stub extends Binder implements IUserPerceivedFatalsServer {
        /**
         * Every proxy call writes this token first, and enforceInterface on the stub side rejects
         * a transaction whose token does not match, so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.amazon.userperceivedfatals.api." +
                "IUserPerceivedFatalsServer";
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION and identify the method on the
         * wire; for example, submitEntry is FIRST_CALL_TRANSACTION + 1, and Proxy and onTransact
         * must agree on each value.
         */
        static final int TRANSACTION_getServerVersion = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_submitEntry = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setInteractionIdOwnerComponent = (IBinder
                .FIRST_CALL_TRANSACTION + 2);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IUserPerceivedFatalsServer interface,
         * generating a proxy if needed.
         */
        public static IUserPerceivedFatalsServer asInterface(IBinder obj) {
            if (obj == null) {
                return (null);
            }
            // When the binder lives in this process, the stub itself comes back and calls skip
            // Parcel marshalling; otherwise the result is null and a Proxy wraps the remote
            // binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IUserPerceivedFatalsServer))) {
                return ((IUserPerceivedFatalsServer) iin);
            }
            return new IUserPerceivedFatalsServer.Stub.Proxy(obj);
        }

        /**
         * Return the stub interface
         */
        public IBinder asBinder() {
            return (this);
        }

        /**
         * Process the supported transactions and execute the call.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return (true);
                }
                case TRANSACTION_getServerVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result is written after writeNoException because the proxy calls
                    // readException before readInt.
                    int _result = this.getServerVersion();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return (true);
                }
                case TRANSACTION_submitEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    IEntryProcessedCallback _arg1;
                    // The callback arrives as a raw binder; asInterface yields null for a null
                    // binder, else the local callback or a proxy to it.
                    _arg1 = IEntryProcessedCallback.Stub.asInterface(data
                            .readStrongBinder());
                    UserPerceivedFatalsMetricEntry _arg2;
                    // A leading int flags presence: 0 means the client sent a null entry,
                    // otherwise the entry's fields follow.
                    if ((0 != data.readInt())) {
                        _arg2 = UserPerceivedFatalsMetricEntry.CREATOR
                                .createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    // No reply is written because the call is one-way; the outcome is reported
                    // through the callback, if the implementation uses it.
                    this.submitEntry(_arg0, _arg1, _arg2);
                    return (true);
                }
                case TRANSACTION_setInteractionIdOwnerComponent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    java.util.ArrayList<String> _arg1;
                    // This reads the list written by writeStringList; a list sent as null comes
                    // back as null.
                    _arg1 = data.createStringArrayList();
                    this.setInteractionIdOwnerComponent(_arg0, _arg1);
                    return (true);
                }
                default: {
                    // Unknown codes go to Binder, which handles its own system transactions and
                    // returns false for the rest.
                    return (super.onTransact(code, data, reply, flags));
                }
            }
        }

        /**
         * Proxy forwarding calls to the remote binder.
         */
        private static class Proxy implements IUserPerceivedFatalsServer {
            /**
             * The remote stub's binder; every proxied call goes through its transact method.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Return the proxy interface
             */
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
            public int getServerVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call that waits until the stub has filled
                    // _reply.
                    mRemote.transact(Stub.TRANSACTION_getServerVersion, _data, _reply, 0);
                    // Rethrows any exception the stub recorded; it must come before readInt so the
                    // reply is read in the order it was written.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Both parcels go back to the pool in finally, so they are released even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return (_result);
            }

            @Override
            public void submitEntry(int metricType, IEntryProcessedCallback entryProcessedCb,
                                    UserPerceivedFatalsMetricEntry entry) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(metricType);
                    // Sends the callback's binder, or null, so the server can call
                    // onEntryProcessed back in this process.
                    _data.writeStrongInterface(entryProcessedCb);
                    if ((entry != null)) {
                        _data.writeInt(1);
                        entry.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // With FLAG_ONEWAY and no reply parcel, transact returns once the call is
                    // dispatched, and exceptions thrown by the server's submitEntry never reach
                    // this caller.
                    this.mRemote.transact(Stub.TRANSACTION_submitEntry, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setInteractionIdOwnerComponent(String interactionId, List<String> componentOwners) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(interactionId);
                    // The list goes after the id, matching the read order in onTransact.
                    _data.writeStringList(componentOwners);
                    this.mRemote.transact(Stub.TRANSACTION_setInteractionIdOwnerComponent,
                            _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
