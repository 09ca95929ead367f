/*
 * A hand-written binder client for the ASUS id service: ASUSID wraps the remote IBinder, and each
 * query is one transaction that carries the DESCRIPTOR token and no arguments. call recycles the
 * request parcel itself but leaves the reply open, and the caller reads and then recycles it.
 */
package com.evmeto.lib.identify.supplier.asus;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The device-id service of ASUS phones (com.asus.msa.SupplementaryDID), reached through its
 * binder.
 */
public interface ASUSIDInterface extends IInterface {
    String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";

    final class ASUSID implements ASUSIDInterface {
        private static final int TRANSACTION_IS_SUPPORT = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_GET_OAID = IBinder.FIRST_CALL_TRANSACTION + 2;
        private final IBinder remote;

        public ASUSID(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        private Parcel call(int code) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(code, data, reply, 0);
                reply.readException();
                return reply;
            } finally {
                data.recycle();
            }
        }

        public boolean isSupport() throws RemoteException {
            Parcel reply = call(TRANSACTION_IS_SUPPORT);
            try {
                // The service answers the support flag as an int, and any non-zero value means
                // true.
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
            }
        }

        /**
         * The OAID.
         */
        public String getID() throws RemoteException {
            // The id is the first string in the reply; it is null if the service wrote a null
            // string.
            Parcel reply = call(TRANSACTION_GET_OAID);
            try {
                return reply.readString();
            } finally {
                reply.recycle();
            }
        }
    }
}
