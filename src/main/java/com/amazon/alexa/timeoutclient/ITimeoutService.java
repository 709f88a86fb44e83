/*
 * Seven one-way calls, each keyed by a ParcelUuid, let a caller register an ITimeoutClient with a
 * TimeoutPolicy and a time in milliseconds, change that policy, and report a timeout, a
 * bring-to-front, a destroy or a named lifecycle event. A further call asks for a stack status
 * refresh. Proxy flattens each call into a parcel in this order: the interface token; then, for
 * each nullable object, a presence int (1 or 0) followed by its data; then any binder, string or
 * long. Stub.onTransact reads the same fields back in the same order and calls the method. No call
 * waits for a reply.
 */
package com.amazon.alexa.timeoutclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.RemoteException;

import com.amazon.knight.ecs.TimeoutPolicy;

public interface ITimeoutService extends IInterface {
  void onBroughtToFront(ParcelUuid parcelUuid) throws RemoteException;

  void onDestroy(ParcelUuid parcelUuid) throws RemoteException;

  void onLifecycleEvent(ParcelUuid parcelUuid, String event) throws RemoteException;

  void refreshStackStatus(ParcelUuid parcelUuid) throws RemoteException;

  void register(
      ParcelUuid parcelUuid,
      ITimeoutClient iTimeoutClient,
      TimeoutPolicy timeoutPolicy,
      long setTimeMs)
      throws RemoteException;

  void setTimeout(ParcelUuid parcelUuid, TimeoutPolicy timeoutPolicy, long setTimeMs)
      throws RemoteException;

  void timeout(ParcelUuid parcelUuid) throws RemoteException;

  abstract class Stub extends Binder implements ITimeoutService {
    /**
     * Written first by each Proxy method and checked by enforceInterface before any argument is
     * read.
     */
    private static final String DESCRIPTOR = "com.amazon.alexa.timeoutclient.ITimeoutService";

    /**
     * Codes must be the same on sender and receiver; each value picks the case in onTransact that
     * decides how the rest of the parcel is read.
     */
    static final int TRANSACTION_register = 1;

    static final int TRANSACTION_setTimeout = 2;

    static final int TRANSACTION_timeout = 3;

    static final int TRANSACTION_onBroughtToFront = 4;

    static final int TRANSACTION_onDestroy = 5;

    static final int TRANSACTION_onLifecycleEvent = 6;

    static final int TRANSACTION_refreshStackStatus = 7;

    public Stub() {
      // Lets asInterface return this object directly to callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for null, the local object when one is attached under DESCRIPTOR, and otherwise
     * a Proxy over the binder.
     */
    public static ITimeoutService asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      IInterface iInterface =
          iBinder.queryLocalInterface(DESCRIPTOR);
      if (iInterface != null && iInterface instanceof ITimeoutService) {
        return (ITimeoutService) iInterface;
      }
      return new Proxy(iBinder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      // Both start as null, so a case that reads a 0 presence flag passes null to the method
      // without assigning anything.
      ParcelUuid parcelUuid = null;
      TimeoutPolicy timeoutPolicy = null;
      switch (code) {
        default:
          return super.onTransact(code, data, reply, flags);
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case TRANSACTION_refreshStackStatus:
          data.enforceInterface(DESCRIPTOR);
          // 1 means ParcelUuid data follows and 0 means the caller passed null; skipping this int
          // would make createFromParcel treat the flag as uuid data and shift every later read.
          if (data.readInt() != 0) {
            parcelUuid = ParcelUuid.CREATOR.createFromParcel(data);
          }
          this.refreshStackStatus(parcelUuid);
          return true;
        case TRANSACTION_onLifecycleEvent:
          data.enforceInterface(DESCRIPTOR);
          parcelUuid = data.readInt() != 0
              ? ParcelUuid.CREATOR.createFromParcel(data)
              : null;
          // The uuid is read before the string because Proxy.onLifecycleEvent writes it first; a
          // null event written by writeString comes back from readString as null.
          this.onLifecycleEvent(parcelUuid, data.readString());
          return true;
        case TRANSACTION_onDestroy:
          data.enforceInterface(DESCRIPTOR);
          if (data.readInt() != 0) {
            parcelUuid = ParcelUuid.CREATOR.createFromParcel(data);
          }
          this.onDestroy(parcelUuid);
          return true;
        case TRANSACTION_onBroughtToFront:
          data.enforceInterface(DESCRIPTOR);
          if (data.readInt() != 0) {
            parcelUuid = ParcelUuid.CREATOR.createFromParcel(data);
          }
          this.onBroughtToFront(parcelUuid);
          return true;
        case TRANSACTION_timeout:
          data.enforceInterface(DESCRIPTOR);
          if (data.readInt() != 0) {
            parcelUuid = ParcelUuid.CREATOR.createFromParcel(data);
          }
          this.timeout(parcelUuid);
          return true;
        case TRANSACTION_setTimeout:
          data.enforceInterface(DESCRIPTOR);
          if (data.readInt() != 0) {
            parcelUuid = ParcelUuid.CREATOR.createFromParcel(data);
          }
          // Second presence flag, for the policy. For example, setTimeout(uuid, null, 5000)
          // arrives as token, 1, uuid, 0, 5000 and reaches the method as (uuid, null, 5000).
          if (data.readInt() != 0) {
            timeoutPolicy = TimeoutPolicy.CREATOR.createFromParcel(data);
          }
          this.setTimeout(parcelUuid, timeoutPolicy, data.readLong());
          return true;
        // TRANSACTION_register leaves the switch and is handled below. Every other code has already
        // returned.
        case TRANSACTION_register:
      }
      data.enforceInterface(DESCRIPTOR);
      parcelUuid = data.readInt() != 0
          ? ParcelUuid.CREATOR.createFromParcel(data)
          : null;
      // A null binder gives a null client, because asInterface returns null for it; otherwise the
      // client is a local object or a Proxy that calls back to the sender.
      ITimeoutClient iTimeoutClient = ITimeoutClient.Stub.asInterface(data.readStrongBinder());
      timeoutPolicy = data.readInt() != 0
          ? TimeoutPolicy.CREATOR.createFromParcel(data)
          : null;
      // readLong runs last, after the uuid, binder and policy reads, matching where Proxy.register
      // writes setTimeMs.
      this.register(parcelUuid, iTimeoutClient, timeoutPolicy, data.readLong());
      return true;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static class Proxy implements ITimeoutService {
      /**
       * Binder of the service; every method below sends one transaction to it.
       */
      private IBinder mRemote;

      Proxy(IBinder iBinder) {
        this.mRemote = iBinder;
      }

      @Override
      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void onBroughtToFront(ParcelUuid parcelUuid) throws RemoteException {
        // The parcel comes from a pool and is recycled in finally, so it is returned even when
        // transact throws.
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken(DESCRIPTOR);
          // Presence flag that Stub reads before deciding whether to build a ParcelUuid; the same
          // convention is used for every nullable object in this Proxy.
          if (parcelUuid != null) {
            parcel.writeInt(1);
            parcelUuid.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          this.mRemote.transact(Stub.TRANSACTION_onBroughtToFront, parcel, null,
              IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }

      @Override
      public void onDestroy(ParcelUuid parcelUuid) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken(DESCRIPTOR);
          if (parcelUuid != null) {
            parcel.writeInt(1);
            parcelUuid.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          this.mRemote.transact(Stub.TRANSACTION_onDestroy, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }

      @Override
      public void onLifecycleEvent(ParcelUuid parcelUuid, String event) throws RemoteException {
        final Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken(DESCRIPTOR);
          if (parcelUuid != null) {
            parcel.writeInt(1);
            parcelUuid.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          // Written after the uuid because Stub reads the string only once the uuid is done.
          parcel.writeString(event);
          mRemote.transact(Stub.TRANSACTION_onLifecycleEvent, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }

      @Override
      public void refreshStackStatus(ParcelUuid parcelUuid) throws RemoteException {
        final Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken(DESCRIPTOR);
          if (parcelUuid != null) {
            parcel.writeInt(1);
            parcelUuid.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_refreshStackStatus, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }

      @Override
      public void register(
          ParcelUuid parcelUuid,
          ITimeoutClient iTimeoutClient,
          TimeoutPolicy timeoutPolicy,
          long setTimeMs)
          throws RemoteException {
        // Stays null when no client is passed, so writeStrongBinder writes a null binder and the
        // service receives a null client.
        IBinder iBinder = null;
        Parcel parcel = Parcel.obtain();
        try {
          // For example, register(uuid, client, null, 0) writes token, 1, uuid, the client's
          // binder, 0, 0L, which is exactly the order the register branch of onTransact reads.
          parcel.writeInterfaceToken(DESCRIPTOR);
          if (parcelUuid != null) {
            parcel.writeInt(1);
            parcelUuid.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          if (iTimeoutClient != null) {
            iBinder = iTimeoutClient.asBinder();
          }
          // Placed between the uuid and the policy because that is where Stub calls
          // readStrongBinder; moving it would desynchronise every later read.
          parcel.writeStrongBinder(iBinder);
          if (timeoutPolicy != null) {
            parcel.writeInt(1);
            timeoutPolicy.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          parcel.writeLong(setTimeMs);
          // FLAG_ONEWAY makes the call one-way with no reply parcel, so register returns before the
          // service has processed it.
          this.mRemote.transact(Stub.TRANSACTION_register, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }

      @Override
      public void setTimeout(ParcelUuid parcelUuid, TimeoutPolicy timeoutPolicy, long setTimeMs)
          throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken(DESCRIPTOR);
          if (parcelUuid != null) {
            parcel.writeInt(1);
            parcelUuid.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          // The policy gets its own presence flag, so a null policy is sent as a single 0 and
          // rebuilt as null.
          if (timeoutPolicy != null) {
            parcel.writeInt(1);
            timeoutPolicy.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          // setTimeMs is sent as a plain long with no presence flag, so it is always present, and
          // zero is passed through unchanged.
          parcel.writeLong(setTimeMs);
          this.mRemote.transact(Stub.TRANSACTION_setTimeout, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }

      @Override
      public void timeout(ParcelUuid parcelUuid) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken(DESCRIPTOR);
          if (parcelUuid != null) {
            parcel.writeInt(1);
            parcelUuid.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          // Like every method here, this is one-way, so it returns once the transaction is sent,
          // and the caller learns nothing about what the service did with the timeout.
          this.mRemote.transact(Stub.TRANSACTION_timeout, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }
    }
  }
}
