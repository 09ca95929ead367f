/*
 * Requests an ordinary permission or group and decides what happens next. Denials go through
 * dispatchDenied to notifyDenied, which calls the callback and closes the tip popup. A grant
 * either ends the sequence, reporting onPermissionGranted when the PermissionInfo is the last
 * permission, or starts a new DYPermissionChain. That chain gets the same context, request code,
 * callback, required flag and setting-guide callback.
 */
package com.evmeto.sdk.permission.chain.request;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.permission.DYPermissionListenerAdapter;
import com.evmeto.lib.permission.DYPermissionRequestStateListener;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.permission.chain.DYPermissionChain;
import com.evmeto.sdk.permission.config.PermissionInfo;
import com.evmeto.sdk.permission.util.DYPermissionTranslateUtil;

import java.util.List;

public class NormalPermissionRequest extends BasePermissionRequest {
    public static PatchRedirect patchRedirect;

    /**
     * Static bridge the anonymous listener uses to reach the private notifyDenied.
     */
    public static void dispatchDenied(NormalPermissionRequest normalPermissionRequest, PermissionInfo permissionInfo) {
        if (!PatchProxy.proxy(new Object[]{normalPermissionRequest, permissionInfo}, null, patchRedirect, true, "e44e1cb6", new Class[]{NormalPermissionRequest.class, PermissionInfo.class}, Void.TYPE).isSupport) {
            normalPermissionRequest.notifyDenied(permissionInfo);
        }
    }

    @Override
    public void request(final PermissionInfo permissionInfo) {
        if (!PatchProxy.proxy(new Object[]{permissionInfo}, this, patchRedirect, false, "44cad4e3", new Class[]{PermissionInfo.class}, Void.TYPE).isSupport) {
            // A group name is expanded into its member permissions before RequestUtil asks for
            // them. With a null context or nothing to ask, no listener method ever runs.
            RequestUtil.requestPermissions(permissionInfo.getContext(), DYPermissionTranslateUtil.expandPermissionGroup(permissionInfo.getPermission()), new DYPermissionListenerAdapter() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onDenied(List<String> list) {
                    if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "c4275062", new Class[]{List.class}, Void.TYPE).isSupport) {
                        super.onDenied(list);
                        // Ordinary and permanent denials both end in the same notifyDenied call.
                        NormalPermissionRequest.dispatchDenied(NormalPermissionRequest.this, permissionInfo);
                    }
                }

                @Override
                public void onAlwaysDenied(List<String> list) {
                    if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "d5b7707c", new Class[]{List.class}, Void.TYPE).isSupport) {
                        super.onAlwaysDenied(list);
                        NormalPermissionRequest.dispatchDenied(NormalPermissionRequest.this, permissionInfo);
                    }
                }

                @Override
                public void onGranted(List<String> list) {
                    if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "144c96a7", new Class[]{List.class}, Void.TYPE).isSupport) {
                        // The popup is closed first, on both branches below.
                        NormalPermissionRequest.this.dismissTipPopup();
                        // For the last permission, success is reported directly; with a null
                        // callback the grant is simply dropped.
                        if (permissionInfo.isLastPermission()) {
                            IDYPermissionCallback callback = permissionInfo.getCallback();
                            if (callback != null) {
                                callback.onPermissionGranted();
                                return;
                            }
                            return;
                        }
                        // Otherwise a new DYPermissionChain is built from this PermissionInfo's
                        // settings and started, and no granted callback is sent from here.
                        new DYPermissionChain(permissionInfo.getContext(), permissionInfo.getRequestCode(), permissionInfo.getCallback(), permissionInfo.isRequired(), permissionInfo.getSettingGuideCallback()).start();
                    }
                }
            }, new DYPermissionRequestStateListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onRequestStart(Activity activity) {
                    // Shows the tip popup only when guidance is enabled and the permission is not
                    // required.
                    if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "0e2d94cc", new Class[]{Activity.class}, Void.TYPE).isSupport && permissionInfo.isGuideEnabled() && !permissionInfo.isRequired()) {
                        NormalPermissionRequest.this.showTipPopup(permissionInfo);
                    }
                }

                @Override
                public void onRequestEnd() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3291a27f", new Class[0], Void.TYPE).isSupport) {
                        // Closes the popup when the request ends, regardless of the result; later
                        // dismiss calls then find it hidden and do nothing.
                        NormalPermissionRequest.this.dismissTipPopup();
                    }
                }
            });
        }
    }

    /**
     * Calls onPermissionDenied if a callback exists, then dismisses the popup either way.
     */
    private void notifyDenied(PermissionInfo permissionInfo) {
        if (!PatchProxy.proxy(new Object[]{permissionInfo}, this, patchRedirect, false, "e0f17122", new Class[]{PermissionInfo.class}, Void.TYPE).isSupport) {
            IDYPermissionCallback callback = permissionInfo.getCallback();
            if (callback != null) {
                callback.onPermissionDenied();
            }
            dismissTipPopup();
        }
    }
}
