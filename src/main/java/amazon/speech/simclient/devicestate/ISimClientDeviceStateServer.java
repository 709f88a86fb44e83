/*
 * Defines the binder contract between DeviceStateClient and the device state service: retrieving
 * idle time, submitting and removing a cloud traffic allow list per client id, and disabling or
 * re-enabling tap-to-stop. The client gets a Proxy from asInterface, which writes the descriptor
 * token and then each call's arguments, and sends them one-way under that call's transaction code.
 * The service extends Stub, whose onTransact checks the token, reads the arguments back in the
 * same order and calls the matching method. No method returns a value; results travel back only
 * through the ILongCallback or IBooleanCallback binder passed in the call.
 */
package amazon.speech.simclient.devicestate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Interface for functions offered by the device state service.
 */

public interface ISimClientDeviceStateServer extends IInterface {
  public void retrieveDeviceIdleTime(ILongCallback callback) throws RemoteException;
  public void submitCloudTrafficBlockConfigOverride(String clientId, final List<AlexaEntity> allowList, IBooleanCallback callback) throws RemoteException;
  public void removeCloudTrafficBlockConfigOverride(String clientId, IBooleanCallback callback) throws RemoteException;
  /**
   * DeviceStateClient passes its own Binder as identifier, the same instance to both
   * disableTapToStop and enableTapToStop, so the service can pair the two calls.
   */
  public void disableTapToStop(IBinder identifier) throws RemoteException;
  public void enableTapToStop(IBinder identifier) throws RemoteException;

  static abstract class Stub extends Binder implements ISimClientDeviceStateServer {
    /**
     * Stub and Proxy share these codes; changing or reusing one sends a call to the wrong case in
     * onTransact.
     */
    static final int TRANSACTION_retrieveDeviceIdleTime =  1;
    static final int TRANSACTION_submitCloudTrafficBlockConfigOverride = 2;
    static final int TRANSACTION_removeCloudTrafficBlockConfigOverride = 3;
    static final int TRANSACTION_disableTapToStop = 4;
    static final int TRANSACTION_enableTapToStop = 5;

    private static final String DESCRIPTOR = "amazon.speech.simclient.devicestate.ISimClientDeviceStateServer";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    @Override
    public android.os.IBinder asBinder() {
      return this;
    }

    /**
     * Gives null for null, the local Stub when the service runs in this process, and otherwise a
     * Proxy around the remote binder.
     */
    public static ISimClientDeviceStateServer asInterface(android.os.IBinder obj) {
      if (obj == null) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof ISimClientDeviceStateServer))) {
        return ((ISimClientDeviceStateServer) iin);
      }
      return new ISimClientDeviceStateServer.Stub.Proxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_retrieveDeviceIdleTime: {
          data.enforceInterface(DESCRIPTOR);
          final ILongCallback _arg0;
          // The callback arrives as a binder and is rewrapped here, usually as an ILongCallback
          // Proxy that calls back to the sender; a null binder yields a null callback.
          _arg0 = amazon.speech.simclient.devicestate.ILongCallback.Stub.asInterface(data.readStrongBinder());
          this.retrieveDeviceIdleTime(_arg0);
          return true;
        }
        case TRANSACTION_submitCloudTrafficBlockConfigOverride: {
          data.enforceInterface(DESCRIPTOR);
          final String _arg0;
          _arg0 = data.readString();
          final List<AlexaEntity> _arg1;
          // Rebuilds each entry through AlexaEntity.CREATOR, which reads the Bundle written by
          // AlexaEntity.writeToParcel; this read only lines up because Proxy wrote the list with
          // writeTypedList.
          _arg1 = data.createTypedArrayList(AlexaEntity.CREATOR);
          final IBooleanCallback _arg2;
          _arg2 = amazon.speech.simclient.devicestate.IBooleanCallback.Stub.asInterface(data.readStrongBinder());
          this.submitCloudTrafficBlockConfigOverride(_arg0, _arg1, _arg2);
          return true;
        }
        case TRANSACTION_removeCloudTrafficBlockConfigOverride: {
          data.enforceInterface(DESCRIPTOR);
          final String _arg0;
          _arg0 = data.readString();
          final IBooleanCallback _arg1;
          _arg1 = amazon.speech.simclient.devicestate.IBooleanCallback.Stub.asInterface(data.readStrongBinder());
          this.removeCloudTrafficBlockConfigOverride(_arg0, _arg1);
          return true;
        }
        case TRANSACTION_disableTapToStop: {
          data.enforceInterface(DESCRIPTOR);
          final android.os.IBinder _arg0;
          _arg0 = data.readStrongBinder();
          this.disableTapToStop(_arg0);
          return true;
        }
        case TRANSACTION_enableTapToStop: {
          data.enforceInterface(DESCRIPTOR);
          final android.os.IBinder _arg0;
          _arg0 = data.readStrongBinder();
          this.enableTapToStop(_arg0);
          return true;
        }
        default: {
          // Codes other than the five above fall back to Binder.onTransact.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    private static class Proxy implements ISimClientDeviceStateServer {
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
      public void retrieveDeviceIdleTime(ILongCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null callback goes out as a null binder, which Stub.onTransact turns back into a
          // null callback.
          _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
          mRemote.transact(Stub.TRANSACTION_retrieveDeviceIdleTime, _data, /*reply=*/null, /*flags=*/android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void submitCloudTrafficBlockConfigOverride(final String clientId,
                                                        final List<AlexaEntity> allowList,
                                                       final IBooleanCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(clientId);
          // writeTypedList writes the element count and then each AlexaEntity through its
          // writeToParcel, the layout that createTypedArrayList reads on the service side.
          _data.writeTypedList(allowList);
          _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
          // The call is one-way, so it returns before the service acts; if it throws
          // RemoteException, DeviceStateClient answers the caller's callback with ERROR_RETRY.
          mRemote.transact(Stub.TRANSACTION_submitCloudTrafficBlockConfigOverride, _data, /*reply=*/null, /*flags=*/android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void removeCloudTrafficBlockConfigOverride(String clientId, IBooleanCallback callback) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(clientId);
          _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
          mRemote.transact(Stub.TRANSACTION_removeCloudTrafficBlockConfigOverride, _data, /*reply=*/null, /*flags=*/android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void disableTapToStop(final android.os.IBinder identifier) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Written as a strong binder, so the service receives a reference to the caller's Binder
          // object rather than a copy of any data.
          _data.writeStrongBinder(identifier);
          mRemote.transact(Stub.TRANSACTION_disableTapToStop, _data, /*reply=*/null, /*flags=*/android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }

      @Override
      public void enableTapToStop(final android.os.IBinder identifier) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder(identifier);
          mRemote.transact(Stub.TRANSACTION_enableTapToStop, _data, /*reply=*/null, /*flags=*/android.os.IBinder.FLAG_ONEWAY);
        } finally {
          _data.recycle();
        }
      }
    }
  }
}
