/*
 * Carries five commands with no arguments over Android Binder to an ITimeoutClient implementation:
 * launch, dismiss, reset or stop a timeout, or refresh stack status. Proxy wraps a remote binder
 * and turns each method call into a one-way transaction that carries only the interface token.
 * Stub receives those transactions on the implementing side, checks the token and sends each code
 * to the matching method. asInterface chooses between the local object and a Proxy. The
 * transaction numbers must match on both ends for a call to reach the right method.
 */
package com.amazon.alexa.timeoutclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITimeoutClient extends IInterface {
  void dismiss() throws RemoteException;

  void launch() throws RemoteException;

  void resetTimeout() throws RemoteException;

  void stopTimeout() throws RemoteException;

  void refreshStackStatus() throws RemoteException;

  abstract class Stub extends Binder implements ITimeoutClient {
    /**
     * Interface token that every Proxy transaction writes first and that onTransact checks with
     * enforceInterface before dispatching, so a parcel written for another interface is rejected
     * rather than run.
     */
    private static final String DESCRIPTOR = "com.amazon.alexa.timeoutclient.ITimeoutClient";

    /**
     * The code is the only thing that tells the receiver which method was called, so both ends
     * must agree on these values; renumbering one would route calls to the wrong method.
     */
    static final int TRANSACTION_launch = 1;

    static final int TRANSACTION_resetTimeout = 2;

    static final int TRANSACTION_stopTimeout = 3;

    static final int TRANSACTION_dismiss = 4;

    static final int TRANSACTION_refreshStackStatus = 5;

    public Stub() {
      // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface find it
      // when the caller and the implementation share a process.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder. For a local binder it returns the object itself, so calls
     * run directly with no parcels. Otherwise it returns a new Proxy that sends each call as a
     * transaction.
     */
    public static ITimeoutClient asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      IInterface iInterface =
          iBinder.queryLocalInterface(DESCRIPTOR);
      if (iInterface != null && iInterface instanceof ITimeoutClient) {
        return (ITimeoutClient) iInterface;
      }
      return new Proxy(iBinder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      // Unknown codes fall to Binder's default handling, and INTERFACE_TRANSACTION answers with
      // the descriptor so a peer can check which interface it is talking to.
      switch (code) {
        default:
          return super.onTransact(code, data, reply, flags);
        case INTERFACE_TRANSACTION:
          reply.writeString(DESCRIPTOR);
          return true;
        case TRANSACTION_refreshStackStatus:
          data.enforceInterface(DESCRIPTOR);
          this.refreshStackStatus();
          return true;
        case TRANSACTION_dismiss:
          data.enforceInterface(DESCRIPTOR);
          this.dismiss();
          return true;
        case TRANSACTION_stopTimeout:
          data.enforceInterface(DESCRIPTOR);
          this.stopTimeout();
          return true;
        case TRANSACTION_resetTimeout:
          data.enforceInterface(DESCRIPTOR);
          this.resetTimeout();
          return true;
        // TRANSACTION_launch leaves the switch and is handled below. Every other code has already
        // returned.
        case TRANSACTION_launch:
      }
      data.enforceInterface(DESCRIPTOR);
      this.launch();
      return true;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static class Proxy implements ITimeoutClient {
      /**
       * Every call goes through this binder; asBinder returns it, so passing this Proxy along
       * hands over the original binder rather than a wrapper.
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
      public void dismiss() throws RemoteException {
        // The parcel comes from a pool and is recycled in finally, so it is returned even when
        // transact throws.
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken(DESCRIPTOR);
          // FLAG_ONEWAY makes the call one-way and no reply parcel is used, so this returns without
          // waiting for the remote dismiss.
          this.mRemote.transact(Stub.TRANSACTION_dismiss, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }

      @Override
      public void launch() throws RemoteException {
        // Same pattern as dismiss: only the token is sent, so the remote method gets no arguments
        // and this caller gets no result or error from its body.
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_launch, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }

      @Override
      public void resetTimeout() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_resetTimeout, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }

      @Override
      public void stopTimeout() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(Stub.TRANSACTION_stopTimeout, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }

      @Override
      public void refreshStackStatus() throws RemoteException {
        final Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_refreshStackStatus, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
          parcel.recycle();
        }
      }
    }
  }
}
