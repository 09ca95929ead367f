/*
 * Requests location permission and reports the result to the PermissionInfo callback. request
 * first calls DYPermissionCache.markLocationRequested, the cache LocationPermissionQuery reads
 * below API 23. It then either grants at once or runs a runtime request through RequestUtil. The
 * anonymous listeners send every outcome to notifyGranted or notifyDenied, and each of these calls
 * the callback and closes the tip popup.
 */
package com.evmeto.sdk.permission.chain.request;

import android.app.Activity;
import android.os.Build;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.permission.DYPermissionListenerAdapter;
import com.evmeto.lib.permission.DYPermissionRequestStateListener;
import com.evmeto.sdk.permission.cache.DYPermissionCache;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.permission.config.PermissionInfo;
import com.evmeto.sdk.permission.util.DYPermissionTranslateUtil;

import java.util.List;

public class LocationPermissionRequest extends BasePermissionRequest {
    public static PatchRedirect patchRedirect;

    /**
     * Static entry point the anonymous listener uses to reach the private notifyGranted of the
     * enclosing instance.
     */
    public static void dispatchGranted(LocationPermissionRequest locationPermissionRequest, PermissionInfo permissionInfo) {
        if (!PatchProxy.proxy(new Object[]{locationPermissionRequest, permissionInfo}, null, patchRedirect, true, "3af6085f", new Class[]{LocationPermissionRequest.class, PermissionInfo.class}, Void.TYPE).isSupport) {
            locationPermissionRequest.notifyGranted(permissionInfo);
        }
    }

    /**
     * Same bridge as dispatchGranted, but it leads to notifyDenied.
     */
    public static void dispatchDenied(LocationPermissionRequest locationPermissionRequest, PermissionInfo permissionInfo) {
        if (!PatchProxy.proxy(new Object[]{locationPermissionRequest, permissionInfo}, null, patchRedirect, true, "c2e97f86", new Class[]{LocationPermissionRequest.class, PermissionInfo.class}, Void.TYPE).isSupport) {
            locationPermissionRequest.notifyDenied(permissionInfo);
        }
    }

    @Override
    public void request(final PermissionInfo permissionInfo) {
        if (!PatchProxy.proxy(new Object[]{permissionInfo}, this, patchRedirect, false, "3963422a", new Class[]{PermissionInfo.class}, Void.TYPE).isSupport) {
            // This is called before the version check, so it runs on every call, including the
            // path below API 23.
            DYPermissionCache.markLocationRequested();
            if (Build.VERSION.SDK_INT < 23) {
                // Below API 23 there are no runtime permissions, so nothing is asked and the
                // callback hears granted straight away.
                notifyGranted(permissionInfo);
            } else {
                // The permission, possibly a group, is expanded into its members first. If
                // RequestUtil gets a null context or an empty array, it returns without calling
                // any listener, so the callback is never told.
                RequestUtil.requestPermissions(permissionInfo.getContext(), DYPermissionTranslateUtil.expandPermissionGroup(permissionInfo.getPermission()), new DYPermissionListenerAdapter() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onDenied(List<String> list) {
                        if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "57280b2e", new Class[]{List.class}, Void.TYPE).isSupport) {
                            super.onDenied(list);
                            LocationPermissionRequest.dispatchDenied(LocationPermissionRequest.this, permissionInfo);
                        }
                    }

                    @Override
                    public void onAlwaysDenied(List<String> list) {
                        if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "67498f73", new Class[]{List.class}, Void.TYPE).isSupport) {
                            super.onAlwaysDenied(list);
                            // A permanent refusal reaches the callback the same way as an ordinary
                            // denial.
                            LocationPermissionRequest.dispatchDenied(LocationPermissionRequest.this, permissionInfo);
                        }
                    }

                    @Override
                    public void onGranted(List<String> list) {
                        if (!PatchProxy.proxy(new Object[]{list}, this, patchRedirect, false, "c193d701", new Class[]{List.class}, Void.TYPE).isSupport) {
                            super.onGranted(list);
                            // Unlike NormalPermissionRequest, a grant here goes straight to the
                            // callback and no further chain is started.
                            LocationPermissionRequest.dispatchGranted(LocationPermissionRequest.this, permissionInfo);
                        }
                    }
                }, new DYPermissionRequestStateListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onRequestStart(Activity activity) {
                        // The tip popup appears only when guidance is enabled and the request is
                        // not marked required.
                        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "3e2cbe78", new Class[]{Activity.class}, Void.TYPE).isSupport && permissionInfo.isGuideEnabled() && !permissionInfo.isRequired()) {
                            LocationPermissionRequest.this.showTipPopup(permissionInfo);
                        }
                    }

                    @Override
                    public void onRequestEnd() {
                        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "aa4daebb", new Class[0], Void.TYPE).isSupport) {
                            // Closes the popup whatever the outcome. The later dismiss inside
                            // notifyGranted or notifyDenied then finds it hidden and does nothing.
                            LocationPermissionRequest.this.dismissTipPopup();
                        }
                    }
                });
            }
        }
    }

    /**
     * Calls onPermissionGranted when a callback is set, then dismisses the tip popup in either
     * case.
     */
    private void notifyGranted(PermissionInfo permissionInfo) {
        if (!PatchProxy.proxy(new Object[]{permissionInfo}, this, patchRedirect, false, "69a73b77", new Class[]{PermissionInfo.class}, Void.TYPE).isSupport) {
            IDYPermissionCallback callback = permissionInfo.getCallback();
            if (callback != null) {
                callback.onPermissionGranted();
            }
            dismissTipPopup();
        }
    }

    /**
     * Denied counterpart of notifyGranted: a null callback is skipped, but the popup is still
     * dismissed.
     */
    private void notifyDenied(PermissionInfo permissionInfo) {
        if (!PatchProxy.proxy(new Object[]{permissionInfo}, this, patchRedirect, false, "a35b9edb", new Class[]{PermissionInfo.class}, Void.TYPE).isSupport) {
            IDYPermissionCallback callback = permissionInfo.getCallback();
            if (callback != null) {
                callback.onPermissionDenied();
            }
            dismissTipPopup();
        }
    }
}
