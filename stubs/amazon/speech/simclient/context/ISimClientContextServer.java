/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): the device context
 * service's binder interface. Only the in-process route is written: Stub.asInterface finds the
 * service's own object through queryLocalInterface, as an AIDL stub does when client and service
 * share a process; there is no Proxy for a remote binder.
 */
package amazon.speech.simclient.context;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote service interface for {@link ContextClient}.
 */
public interface ISimClientContextServer extends IInterface {
    void addDeviceContext(String namespace, String name, String json, boolean persist) throws RemoteException;

    void removeDeviceContext(String namespace, String name) throws RemoteException;

    /**
     * Local-side implementation stub class.
     */
    abstract class Stub extends Binder implements ISimClientContextServer {
        private static final String DESCRIPTOR = "amazon.speech.simclient.context.ISimClientContextServer";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return The service's object behind the binder, or null if the binder is not a local one.
         */
        public static ISimClientContextServer asInterface(final IBinder obj) {
            final IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISimClientContextServer ? (ISimClientContextServer) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
