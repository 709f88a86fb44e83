/*
 * Defines a Binder IPC interface with two string queries, getCVMode and getTrackingUUID, and the
 * generated plumbing that carries them between processes. A caller turns an IBinder into an
 * ICVMode with Stub.asInterface. In the same process it gets the service object itself; otherwise
 * it gets a Proxy that writes each call into a Parcel and sends it with transact. On the service
 * side, Stub.onTransact picks the method by transaction code and writes the string result back.
 * Both sides must agree on DESCRIPTOR, on the transaction codes and on the order of reads and
 * writes in the parcels.
 */
package com.amazon.knight.ecs.cv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICVMode extends IInterface {
    String getCVMode() throws RemoteException;
    String getTrackingUUID() throws RemoteException;

    public abstract static class Stub extends Binder implements ICVMode {
        private static final String DESCRIPTOR = "com.amazon.knight.ecs.cv.ICVMode";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION: getCVMode is +0 and getTrackingUUID is
         * +1. Proxy and Stub must use the same numbering, or a call runs the wrong method.
         */
        static final int TRANSACTION_getCVMode = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getTrackingUUID = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, so
            // in-process callers skip the Proxy and the parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.amazon.knight.ecs.cv.ICVMode interface,
         * generating a proxy if needed.
         */
        public static ICVMode asInterface(IBinder obj) {
            // A null binder gives a null interface, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder lives in this process;
            // otherwise it returns null and a Proxy is built around the remote binder.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICVMode))) {
                return ((ICVMode) iin);
            }
            return new Proxy(obj);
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
                case TRANSACTION_getCVMode: {
                    // enforceInterface checks that the caller wrote the same interface token, and
                    // throws SecurityException if it did not.
                    data.enforceInterface(DESCRIPTOR);
                    final String _result = this.getCVMode();
                    // The no-exception header must come before the result, because Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getTrackingUUID: {
                    data.enforceInterface(DESCRIPTOR);
                    final String _result = this.getTrackingUUID();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICVMode {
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
            public String getCVMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call that waits for the reply parcel.
                    mRemote.transact(Stub.TRANSACTION_getCVMode, data, reply, 0);
                    // readException rethrows any exception the service reported before the result
                    // is read.
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getTrackingUUID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTrackingUUID, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }
}
