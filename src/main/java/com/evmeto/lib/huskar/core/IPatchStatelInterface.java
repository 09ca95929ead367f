/*
 * Binder contract in the AIDL pattern: Stub is the service side, decoding transactions onto the
 * three methods, and Proxy is the client side, encoding the same calls into parcels. asInterface
 * chooses between them. Both sides must agree on the descriptor, the transaction codes and the
 * parcel layout, or calls are rejected or misread their arguments.
 */
package com.evmeto.lib.huskar.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of PatchManagerService: processes send patch events to it and register
 * listeners that receive every event.
 */
public interface IPatchStatelInterface extends android.os.IInterface {

    void notifyEvent(PatchEvent event) throws RemoteException;

    void registerPatchListener(IPatchStateListener listener) throws RemoteException;

    void unRegisterPatchListener(IPatchStateListener listener) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IPatchStatelInterface {
        public static final String DESCRIPTOR = "com.evmeto.lib.huskar.core.IPatchStatelInterface";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order; renumbering only one
         * side would route a call to the wrong method.
         */
        public static final int TRANSACTION_notifyEvent = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_registerPatchListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_unRegisterPatchListener = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPatchStatelInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the service's own process the local object is returned and calls skip parceling;
            // from another process, a Proxy wraps the binder.
            android.os.IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPatchStatelInterface) {
                return (IPatchStatelInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the standard interface query with the descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_notifyEvent:
                    // Rejects a parcel whose interface token does not match the descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int marks presence: nonzero means a PatchEvent follows, and zero
                    // means null was sent.
                    notifyEvent(data.readInt() != 0 ? PatchEvent.CREATOR.createFromParcel(data) : null);
                    // Tells the caller the call finished without an exception, which Proxy's
                    // readException checks.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerPatchListener:
                    data.enforceInterface(DESCRIPTOR);
                    // Wraps the received binder so the listener can be called back across
                    // processes.
                    registerPatchListener(IPatchStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegisterPatchListener:
                    data.enforceInterface(DESCRIPTOR);
                    unRegisterPatchListener(IPatchStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IPatchStatelInterface {
            public final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Shared encoder for all three calls: an event goes as a presence int followed by its
             * fields, and a listener goes as its binder.
             */
            private void call(int code, PatchEvent event, IPatchStateListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_notifyEvent) {
                        if (event != null) {
                            data.writeInt(1);
                            event.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    } else {
                        data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    }
                    // Flags 0 make this a synchronous call, so the caller waits for the service's
                    // reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception that the service side reported.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyEvent(PatchEvent event) throws RemoteException {
                call(TRANSACTION_notifyEvent, event, null);
            }

            @Override
            public void registerPatchListener(IPatchStateListener listener) throws RemoteException {
                call(TRANSACTION_registerPatchListener, null, listener);
            }

            @Override
            public void unRegisterPatchListener(IPatchStateListener listener) throws RemoteException {
                call(TRANSACTION_unRegisterPatchListener, null, listener);
            }
        }
    }
}
