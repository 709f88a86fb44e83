/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): the event service's
 * binder interface. Only the in-process route is written: Stub.asInterface finds the service's
 * own object through queryLocalInterface, as an AIDL stub does when client and service share a
 * process; there is no Proxy for a remote binder.
 */
package amazon.speech.simclient.event;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote service interface for {@link EventClient}.
 */
public interface ISimClientEventServer extends IInterface {
    /**
     * Sends an event to the cloud.
     *
     * @param callback Told the result's name (an {@link EventResult} name); may be null.
     */
    void sendEvent(String namespace, String name, String payload, ResultCallback callback) throws RemoteException;

    /**
     * Receives the result of one event.
     */
    interface ResultCallback {
        void onResult(String result);
    }

    /**
     * Local-side implementation stub class.
     */
    abstract class Stub extends Binder implements ISimClientEventServer {
        private static final String DESCRIPTOR = "amazon.speech.simclient.event.ISimClientEventServer";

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
        public static ISimClientEventServer asInterface(final IBinder obj) {
            final IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISimClientEventServer ? (ISimClientEventServer) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
