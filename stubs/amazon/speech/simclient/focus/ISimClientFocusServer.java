/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): the focus service's
 * binder interface. Only the in-process route is written: Stub.asInterface finds the service's
 * own object through queryLocalInterface, as an AIDL stub does when client and service share a
 * process; there is no Proxy for a remote binder.
 */
package amazon.speech.simclient.focus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote service interface for {@link ExplicitFocusClient}.
 */
public interface ISimClientFocusServer extends IInterface {
    void acquireFocus(String namespace, int channel) throws RemoteException;

    void releaseFocus(String namespace, int channel) throws RemoteException;

    /**
     * Local-side implementation stub class.
     */
    abstract class Stub extends Binder implements ISimClientFocusServer {
        private static final String DESCRIPTOR = "amazon.speech.simclient.focus.ISimClientFocusServer";

        /**
         * No onTransact override: unlike a generated AIDL stub, this one leaves calls from another
         * process to Binder's default handling, which never reaches these methods.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * @return The service's object behind the binder, or null if the binder is not a local one.
         */
        public static ISimClientFocusServer asInterface(final IBinder obj) {
            final IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISimClientFocusServer ? (ISimClientFocusServer) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
