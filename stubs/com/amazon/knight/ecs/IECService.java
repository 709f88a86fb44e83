// Stand-in of the ECS library's IECService: the Binder interface of the device's ECS timeout
// service, in the same AIDL shape as ITimeoutService (one-way calls, a flag before each policy).
package com.amazon.knight.ecs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sets, fires and clears the device's inactivity timeout. Every proxy call is one-way.
 */
public interface IECService extends IInterface {
    void setTimeout(TimeoutPolicy timeoutPolicy) throws RemoteException;

    void timeout() throws RemoteException;

    void clearTimeout() throws RemoteException;

    abstract class Stub extends Binder implements IECService {
        private static final String DESCRIPTOR = "com.amazon.knight.ecs.IECService";

        static final int TRANSACTION_setTimeout = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_timeout = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_clearTimeout = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IECService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IECService) {
                return (IECService) iin;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_setTimeout:
                    data.enforceInterface(DESCRIPTOR);
                    this.setTimeout(data.readInt() != 0
                            ? TimeoutPolicy.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_timeout:
                    data.enforceInterface(DESCRIPTOR);
                    this.timeout();
                    return true;
                case TRANSACTION_clearTimeout:
                    data.enforceInterface(DESCRIPTOR);
                    this.clearTimeout();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IECService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void setTimeout(TimeoutPolicy timeoutPolicy) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (timeoutPolicy != null) {
                        data.writeInt(1);
                        timeoutPolicy.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_setTimeout, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void timeout() throws RemoteException {
                call(TRANSACTION_timeout);
            }

            @Override
            public void clearTimeout() throws RemoteException {
                call(TRANSACTION_clearTimeout);
            }

            private void call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
