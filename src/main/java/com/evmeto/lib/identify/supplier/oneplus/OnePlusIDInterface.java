/*
 * A binder client for the OpenID service: up.genInterface wraps a non-null IBinder in down. down's
 * getSerID sends the DESCRIPTOR token and three strings in one FIRST_CALL_TRANSACTION and reads
 * the first string of the reply.
 */
package com.evmeto.lib.identify.supplier.oneplus;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The OpenID service of OnePlus and OPPO phones (package com.heytap.openid), reached through its
 * binder: getSerID(package, signature SHA-1, id type) gives the id.
 */
public interface OnePlusIDInterface extends IInterface {
    String DESCRIPTOR = "com.heytap.openid.IOpenID";

    final class up {
        public static OnePlusIDInterface genInterface(IBinder binder) {
            // A null binder gives null instead of a proxy, so callers must check the result before
            // calling getSerID.
            return binder == null ? null : new down(binder);
        }

        public static final class down implements OnePlusIDInterface {
            private final IBinder remote;

            public down(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The id, or null when the service call fails.
             */
            public String getSerID(String packageName, String signatureSha1, String type) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(signatureSha1);
                    data.writeString(type);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    // readException rethrows an exception from the service side: RemoteException
                    // and its subtypes become null below, while other runtime exceptions propagate
                    // to the caller.
                    return reply.readString();
                } catch (RemoteException e) {
                    return null;
                } finally {
                    // Both parcels are recycled on every path, after the return value has been
                    // read.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
