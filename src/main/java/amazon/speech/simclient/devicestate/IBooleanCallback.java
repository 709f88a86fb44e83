/*
 * Carries a one-way result from the device state service back to DeviceStateClient as a result
 * string plus a boolean. The caller-side Proxy packs the descriptor token, the string and the
 * boolean (as an int) into a Parcel and sends transaction 1 without waiting. The receiving Stub
 * checks the token, unpacks the same fields in the same order and calls onResult, which
 * DeviceStateClient implements to post the outcome to its handler.
 */
package amazon.speech.simclient.devicestate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback interface used by {@link DeviceStateClient} to return boolean results.
 */

public interface IBooleanCallback extends IInterface {
    /**
     * resultString should name a CallbackResult constant; DeviceStateClient turns any other text,
     * or null, into ERROR and then forces allOperationsSucceeded to false.
     */
    public void onResult(String resultString, boolean allOperationsSucceeded) throws RemoteException;

    abstract static class Stub extends Binder implements IBooleanCallback {
        static final int TRANSACTION_onResult = 1;

        private static final String DESCRIPTOR = "amazon.speech.simclient.devicestate.IBooleanCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Returns the Stub itself when the binder's interface was attached in this process, so
         * calls skip parceling; otherwise wraps the remote binder in a Proxy.
         */
        public static IBooleanCallback asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IBooleanCallback))) {
                return ((IBooleanCallback) iin);
            }
            return new IBooleanCallback.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    final String _arg0;
                    _arg0 = data.readString();
                    final boolean _arg1;
                    // Any non-zero int reads as true, matching the 1 or 0 that Proxy.onResult
                    // writes.
                    _arg1 = (0 != data.readInt());
                    this.onResult(_arg0, _arg1);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IBooleanCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(final String resultString, final boolean allOperationsSucceeded) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(resultString);
                    _data.writeInt(allOperationsSucceeded ? 1 : 0);
                    // With FLAG_ONEWAY and no reply parcel, transact returns at once and nothing
                    // about the receiver's handling comes back.
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, /*reply=*/null, /*flags=*/android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
