/*
 * Stand-in of the speech service's client SDK (amazon.speech.simclient): the settings service's
 * binder interface. Only the in-process route is written: Stub.asInterface finds the service's
 * own object through queryLocalInterface, as an AIDL stub does when client and service share a
 * process; there is no Proxy for a remote binder.
 */
package amazon.speech.simclient.settings;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote service interface for {@link SettingsClient}.
 */
public interface ISimClientSettingsServer extends IInterface {
    /**
     * Asks to be told each change of the named setting.
     */
    void registerCallback(String setting, Callback callback) throws RemoteException;

    void unregisterCallback(String setting, Callback callback) throws RemoteException;

    /**
     * Told each change of a setting.
     */
    interface Callback {
        void onSettingChanged(String name, String value, Bundle extra);
    }

    /**
     * Local-side implementation stub class.
     */
    abstract class Stub extends Binder implements ISimClientSettingsServer {
        private static final String DESCRIPTOR = "amazon.speech.simclient.settings.ISimClientSettingsServer";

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
        public static ISimClientSettingsServer asInterface(final IBinder obj) {
            final IInterface iin = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof ISimClientSettingsServer ? (ISimClientSettingsServer) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
