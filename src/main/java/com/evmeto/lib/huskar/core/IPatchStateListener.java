/*
 * Defines a Binder interface in the standard AIDL-generated shape for sending patch events, singly
 * or as a list, across processes. On the receiving side, Stub unmarshals each transaction and
 * dispatches it to notifyEvents or notifyEvent. On the calling side, Proxy marshals the arguments
 * and sends them through the remote binder. asInterface picks between the local object and a
 * Proxy. If a transaction is not handled, Proxy falls back to a default implementation registered
 * once through setDefaultImpl. Default is an implementation that does nothing.
 */
package com.evmeto.lib.huskar.core;

import android.os.IBinder;
import android.os.RemoteException;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

/**
 * Project:Huskar
 */

public interface IPatchStateListener extends android.os.IInterface {

    PatchRedirect patch$Redirect = null;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.evmeto.lib.huskar.core.IPatchStateListener {

        /**
         * Both sides must use this exact string, since the caller writes it as the interface token
         * and the receiver checks it before reading arguments.
         */
        public static final java.lang.String DESCRIPTOR = "com.evmeto.lib.huskar.core.IPatchStateListener";

        /**
         * Transaction codes start at FIRST_CALL_TRANSACTION and are matched by number, so both
         * sides must agree on this numbering.
         */
        public static final int TRANSACTION_notifyEvents = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_notifyEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        public static PatchRedirect patch$Redirect;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object when the
            // caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * com.evmeto.lib.huskar.core.IPatchStateListener interface,
         * generating a proxy if needed.
         */
        public static com.evmeto.lib.huskar.core.IPatchStateListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Within the same process the local object is returned and called directly, with no
            // marshalling. Otherwise the binder is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.evmeto.lib.huskar.core.IPatchStateListener))) {
                return ((com.evmeto.lib.huskar.core.IPatchStateListener) iin);
            }
            return new IPatchStateListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's query for the interface descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_notifyEvents: {
                    // enforceInterface reads the token the proxy wrote and throws
                    // SecurityException if it differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<PatchEvent> _arg0;
                    // Reads the list written by writeTypedList, so a list sent as null arrives as
                    // null.
                    _arg0 = data.createTypedArrayList(PatchEvent.CREATOR);
                    this.notifyEvents(_arg0);
                    // Writing no exception lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    PatchEvent _arg0;
                    // A leading int of 1 means an event follows and 0 means null, mirroring how
                    // the proxy encodes the argument.
                    if ((0 != data.readInt())) {
                        _arg0 = PatchEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.notifyEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements com.evmeto.lib.huskar.core.IPatchStateListener {

            public android.os.IBinder mRemote;

            public static PatchRedirect patch$Redirect;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void notifyEvents(java.util.List<PatchEvent> events) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    // The token must come first because the stub's enforceInterface reads it
                    // before any argument.
                    data.writeInterfaceToken(IPatchStateListener.Stub.DESCRIPTOR);
                    data.writeTypedList(events);
                    // Flags of 0 make this a blocking call that waits for the remote reply.
                    boolean _status = mRemote.transact(IPatchStateListener.Stub.TRANSACTION_notifyEvents, data, reply, 0);
                    // transact returns false when the remote side did not handle the code. The
                    // call then goes to the registered default implementation, if any, and
                    // readException is skipped.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().notifyEvents(events);
                        return;
                    }
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // The finally block recycles both pooled parcels on every path, including the
                    // early return and thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyEvent(PatchEvent event) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPatchStateListener.Stub.DESCRIPTOR);
                    if ((event != null)) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPatchStateListener.Stub.TRANSACTION_notifyEvent, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().notifyEvent(event);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Static, so one fallback is shared by every Proxy instance.
             */
            public static IPatchStateListener sDefaultImpl;

            public java.lang.String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

        /**
         * Returns the default implementation used when a remote call
         * is not handled, or null if none has been set.
         */
        public static com.evmeto.lib.huskar.core.IPatchStateListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        /**
         * Sets the default implementation once. Returns false if one is
         * already set or the given impl is null.
         */
        public static boolean setDefaultImpl(com.evmeto.lib.huskar.core.IPatchStateListener impl) {
            // Set-once: a second call, or a call with null, leaves the stored value unchanged and
            // returns false.
            if (Stub.Proxy.sDefaultImpl == null && null != impl) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * Default no-op implementation.
     */
    class Default implements IPatchStateListener {

        public static PatchRedirect patch$Redirect;

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void notifyEvent(PatchEvent event) throws RemoteException {
        }

        @Override
        public void notifyEvents(List<PatchEvent> events) throws RemoteException {
        }
    }
    
    /**
     * A remote proxy call sends the whole list in one transaction and blocks until the receiver
     * returns.
     */
    void notifyEvents(java.util.List<PatchEvent> events) throws android.os.RemoteException;

    /**
     * A null event is allowed and is encoded with a 0 marker instead of event data.
     */
    void notifyEvent(PatchEvent event) throws android.os.RemoteException;
}
