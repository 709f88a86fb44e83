// Stand-in of the ECS library's IECService: the Binder interface of the device's ECS timeout
// service. Only the in-process route is written: Stub.asInterface finds the service's own object
// through queryLocalInterface, as an AIDL stub does when client and service share a process; there
// is no Proxy for a remote binder.
package com.amazon.knight.ecs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Sets, fires and clears the device's inactivity timeout.
 */
public interface IECService extends IInterface {
    void setTimeout(TimeoutPolicy timeoutPolicy) throws RemoteException;

    void timeout() throws RemoteException;

    void clearTimeout() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact, so calls from another process
     * through the binder never reach these methods.
     */
    abstract class Stub extends Binder implements IECService {
        private static final String DESCRIPTOR = "com.amazon.knight.ecs.IECService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return The service's object behind the binder, or null if the binder is not a local one.
         */
        public static IECService asInterface(IBinder obj) {
            final IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IECService ? (IECService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
