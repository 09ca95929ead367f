/*
 * Wraps one DYPermission request and turns its granted and denied actions into
 * DYPermissionListener calls. The denied branch picks onAlwaysDenied or onDenied by asking
 * DYPermission.hasAlwaysDeniedPermission about the denied list. The state listener is handed to
 * the request unchanged.
 */
package com.evmeto.sdk.permission.chain.request;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.permission.Action;
import com.evmeto.lib.permission.DYPermission;
import com.evmeto.lib.permission.DYPermissionListener;
import com.evmeto.lib.permission.DYPermissionRequestStateListener;

import java.util.List;

public class RequestUtil {
    public static PatchRedirect patchRedirect;

    public static void requestPermissions(final Context context, String[] permissions, final DYPermissionListener listener, DYPermissionRequestStateListener stateListener) {
        // Nothing is requested when PatchProxy handles the call, the context is null, or the
        // permission array is null or empty. In those cases neither listener receives anything.
        if (!PatchProxy.proxy(new Object[]{context, permissions, listener, stateListener}, null, patchRedirect, true, "1730e0b8", new Class[]{Context.class, String[].class, DYPermissionListener.class, DYPermissionRequestStateListener.class}, Void.TYPE).isSupport && context != null && permissions != null && permissions.length != 0) {
            DYPermission.with(context).request().permission(permissions).onGranted(new Action() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onAction(Object o) {
                    if (!PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "3d0328a7", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        // The action delivers an Object, which is cast to the list of permission
                        // names before it is passed on.
                        handle((List) o);
                    }
                }

                public void handle(List<String> list) {
                    // A null listener makes the grant silent.
                    if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "c9d6d800", new Class[]{List.class}, Void.TYPE).isSupport && listener != null) {
                        listener.onGranted(list);
                    }
                }
            }).onDenied(new Action() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onAction(@NonNull Object o) {
                    if (!PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "f134d206", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        handle((List) o);
                    }
                }

                public void handle(@NonNull List<String> list) {
                    // As with grants, a null listener means the denial is ignored.
                    if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "bcee1ffa", new Class[]{List.class}, Void.TYPE).isSupport && listener != null) {
                        // If DYPermission.hasAlwaysDeniedPermission reports true for the list, the
                        // whole list goes to onAlwaysDenied; otherwise it goes to onDenied.
                        if (DYPermission.hasAlwaysDeniedPermission(context, list)) {
                            listener.onAlwaysDenied(list);
                        } else {
                            listener.onDenied(list);
                        }
                    }
                }
            }).stateListener(stateListener).start();
        }
    }
}
