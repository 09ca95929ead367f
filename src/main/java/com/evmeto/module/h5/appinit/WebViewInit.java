/*
 * Registers three hooks on the shared com.evmeto.lib.webview.WebViewInit singleton at startup: a
 * URL handler, a builder of extra request parameters and a permission handler. The parameter
 * builder tags own-site URLs with a "user-device" value, which buildUserDevice rebuilds on each
 * call through the static getUserDevice accessor. Permission requests go to DYPermissionSdk, and
 * its outcome is relayed back to the caller's result object.
 */
package com.evmeto.module.h5.appinit;

import android.app.Application;
import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.evmeto.init.common.app.AppInit;
import com.evmeto.init.common.app.IAppInit;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.module.h5.base.misc.WebLog;
import com.evmeto.module.h5.utils.H5ExtraParamsUtil;
import com.evmeto.sdk.permission.DYPermissionSdk;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;

import java.util.HashMap;
import java.util.Map;

@AppInit(initKey = "webview_init")
public class WebViewInit implements IAppInit {
    public static PatchRedirect patchRedirect;

    /**
     * This is a static entry to the private buildUserDevice so the anonymous parameter builder can
     * call it. It has its own patch hook, so a patched result here bypasses buildUserDevice
     * entirely.
     */
    public static String getUserDevice(WebViewInit webViewInit) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webViewInit}, null, patchRedirect, true, "9a2987fb", new Class[]{WebViewInit.class}, String.class);
        return proxy.isSupport ? (String) proxy.result : webViewInit.buildUserDevice();
    }

    @Override // com.evmeto.init.common.app.IAppInit
    public void init(Application application) {
        // Each method opens with this check: when the patch redirect reports support, its result
        // stands in for the body and the rest is skipped.
        if (PatchProxy.proxy(new Object[]{application}, this, patchRedirect, false, "636ed871", new Class[]{Application.class}, Void.TYPE).isSupport) {
            return;
        }
        com.evmeto.lib.webview.WebViewInit.getInstance().setWebViewHandler(new com.evmeto.lib.webview.WebViewInit.WebViewHandleInterface() {
            public static PatchRedirect patchRedirect;

            @Override // com.evmeto.lib.webview.WebViewInit.WebViewHandleInterface
            public boolean shouldOverrideUrlLoading(Context context, WebView webView, String url) {
                // Always returns false, so this handler never takes over URL loading, whatever the
                // URL.
                return false;
            }
        });
        com.evmeto.lib.webview.WebViewInit.getInstance().setExtraParamsBuilder(new com.evmeto.lib.webview.WebViewInit.IBuildH5ExtraParams() {
            public static PatchRedirect patchRedirect;

            @Override // com.evmeto.lib.webview.WebViewInit.IBuildH5ExtraParams
            public Map<String, String> buildExtraParams(String url, @Nullable Map<String, String> map) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, map}, this, patchRedirect, false, "3d768fa5", new Class[]{String.class, Map.class}, Map.class);
                if (proxy.isSupport) {
                    return (Map) proxy.result;
                }
                // Only own-site URLs get the header value; for any other URL the incoming map is
                // returned as it is, which may be null.
                if (H5ExtraParamsUtil.isOwnSiteUrl(url)) {
                    // A null map is replaced with a fresh HashMap so the entry can be added, and
                    // that new map is what gets returned.
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    // The value is recomputed on every call, so a changed UUID or version name
                    // shows up on the next request, and any existing "user-device" entry is
                    // overwritten.
                    map.put("user-device", WebViewInit.getUserDevice(WebViewInit.this));
                }
                return map;
            }
        });
        com.evmeto.lib.webview.WebViewInit.getInstance().setPermissionHandler(new com.evmeto.lib.webview.WebViewInit.IPermissionHandler() {
            public static PatchRedirect patchRedirect;

            @Override // com.evmeto.lib.webview.WebViewInit.IPermissionHandler
            public void requestPermission(Context context, final com.evmeto.lib.webview.WebViewInit.IPermissionResult iPermissionResult) {
                if (PatchProxy.proxy(new Object[]{context, iPermissionResult}, this, patchRedirect, false, "56cac5f4", new Class[]{Context.class, com.evmeto.lib.webview.WebViewInit.IPermissionResult.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The outcome arrives through the callback below, which forwards denied or granted
                // to the caller's result object.
                new DYPermissionSdk.Builder(context).setConfigId(33).setPermissionCallback(new IDYPermissionCallback() {
                    public static PatchRedirect patchRedirect;

                    @Override // com.evmeto.sdk.permission.callback.IDYPermissionCallback
                    public void onPermissionDenied() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "17e830d5", new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        com.evmeto.lib.webview.WebViewInit.IPermissionResult result = iPermissionResult;
                        // The caller may pass a null result, and the outcome is then dropped
                        // silently.
                        if (result != null) {
                            result.onPermissionDenied();
                        }
                    }

                    @Override // com.evmeto.sdk.permission.callback.IDYPermissionCallback
                    public void onPermissionGranted() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8c7bf357", new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        com.evmeto.lib.webview.WebViewInit.IPermissionResult result = iPermissionResult;
                        if (result != null) {
                            result.onPermissionGranted();
                        }
                    }
                }).build().request();
            }
        });
        DYLogSdk.info(WebLog.TAG, "WebView init success");
    }

    // Base64 (NO_WRAP) of "<uuid>|v<app version>"
    private String buildUserDevice() {
        PatchRedirect patchRedirect2 = patchRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect2, false, "5f27f2b9", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // For example, UUID "u1" and version "2.0" give "u1|v2.0", whose Base64 bytes become the
        // header value. getBytes uses the platform default charset.
        return new String(Base64.encode((DYUUIDUtils.getUUID() + "|v" + DYAppUtils.getVersionName()).getBytes(), 2));
    }
}
