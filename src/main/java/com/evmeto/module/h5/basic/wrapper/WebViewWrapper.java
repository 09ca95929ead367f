/*
 * Connects one ProgressWebView to its host screen. It loads the configured page and exposes a JS
 * interface named "Command" only when JsInterfaceChecker accepts the page URL. It installs a
 * WebCoreCallback that passes navigation, progress, download, error and lifecycle events to the
 * common callback. Calls made from the page arrive through the listener methods and go to the
 * activity, fragment or dialog callback, and each call is skipped when that callback is null.
 * setCallback (or reinitialize, once commonCallback is set) must run before page traffic, because
 * several handlers call commonCallback directly. The callbacks share currentUrl, pageLoaded,
 * interceptEnabled, downloadBeans and pendingRefreshEvent, and release reads and clears
 * pendingRefreshEvent before the view is torn down.
 */
package com.evmeto.module.h5.basic.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.api.h5.event.NeedRefreshEvent;
import com.evmeto.api.h5.event.WebLoadFinishedEvent;
import com.evmeto.api.h5.launcher.utils.JsHandlerPool;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.webview.JsInterfaceChecker;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.lib.webview.WebViewCallback;
import com.evmeto.lib.webview.callback.WebCoreCallback;
import com.evmeto.lib.webview.nested.NestedScrollWebView2;
import com.evmeto.module.base.bean.DownloadBean;
import com.evmeto.module.h5.base.misc.WebClosedEvent;
import com.evmeto.module.h5.basic.callback.IActivityCallback;
import com.evmeto.module.h5.basic.callback.ICommonCallback;
import com.evmeto.module.h5.basic.callback.IDialogCallback;
import com.evmeto.module.h5.basic.callback.IDownLoadCallBack;
import com.evmeto.module.h5.basic.callback.IFragmentCallback;
import com.evmeto.module.h5.basic.callback.IWebViewCallback;
import com.evmeto.module.h5.basic.js.JsEventListener;
import com.evmeto.module.h5.basic.js.JsInterface;
import com.evmeto.module.h5.basic.params.IWebViewAttr;
import com.evmeto.module.h5.basic.utils.H5DebugUtil;
import com.evmeto.module.h5.basic.utils.JsMethodInvoker;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.permission.DYPermissionSdk;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as the IWebViewWrapper for its host and is also passed twice into createJsInterface, as
 * the JsEventListener and as the IDownLoadCallBack. The page's bridge events and download notices
 * therefore come back to this object.
 */
public class WebViewWrapper implements IWebViewWrapper, JsEventListener, IDownLoadCallBack {

    /**
     * Passed to the PatchProxy.proxy call at the top of most methods. When the returned result has
     * isSupport set, the method returns at once and skips its body, and boolean methods return the
     * proxy's result instead. Each anonymous class below keeps its own static field of the same
     * name.
     */
    public static PatchRedirect patchRedirect;
    public final Activity activity;
    public final IWebViewAttr webViewAttr;

    /**
     * The constructor requires a non-null view. Some methods null-check it, but reload, release,
     * sendMessage, setProperty and the message handlers use it directly.
     */
    public ProgressWebView webView;

    @Nullable
    public IActivityCallback activityCallback;
    @Nullable
    public IFragmentCallback fragmentCallback;
    @Nullable
    public IDialogCallback dialogCallback;
    /**
     * Marked non-null, but it is only assigned in setCallback, so it stays null until then.
     * Handlers that call it without a check would throw a NullPointerException if a page event
     * arrived first.
     */
    @NonNull
    public ICommonCallback commonCallback;

    /**
     * Rebuilt by both reinitialize and setCallback. isFinished dereferences it, so one of those
     * must have run first.
     */
    public JsInterface jsInterface;

    /**
     * Written in onPageStarted before the common callback is told. getCurrentUrl, getPageUrl and
     * getUrl2 all return it, and it is null until the first page starts.
     */
    public String currentUrl;
    /**
     * Set to true in onPageFinished and not set back to false anywhere here. It gates
     * onStartDownload and is what isLoading returns.
     */
    public boolean pageLoaded = false;

    /**
     * Set by updateIntercept. While it is true, shouldOverrideUrlLoading blocks every navigation
     * and hands the URL to the page instead.
     */
    public boolean interceptEnabled = false;

    /**
     * Keyed by the string given to onDownloadComplete. A repeated key replaces the earlier bean,
     * and the synchronized wrapper lets download threads write without external locking.
     */
    public final Map<String, DownloadBean> downloadBeans = Collections.synchronizedMap(new HashMap<String, DownloadBean>());

    /**
     * Holds at most one refresh event. A later deferred postRefreshEvent overwrites an earlier
     * one, so only the most recent URL is posted by release.
     */
    public NeedRefreshEvent pendingRefreshEvent;

    /**
     * Only stores references. No JS interface, core callback or page load is set up until
     * setCallback or reinitialize runs.
     */
    public WebViewWrapper(Activity activity, @NonNull ProgressWebView webView, IWebViewAttr webViewAttr) {
        this.activity = activity;
        this.webView = webView;
        this.webViewAttr = webViewAttr;
    }

    /**
     * Replaces the view's WebCoreCallback with a new anonymous handler. Both reinitialize and
     * setCallback call it after the JS interface is added and before loadUrl, so the first page's
     * events already reach this handler.
     */
    private void setupWebCoreCallback() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d5c535d2", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        webView.setWebCoreCallback(new WebCoreCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (PatchProxy.proxy(new Object[]{webView, new Integer(i)}, this, patchRedirect, false, "9317226d", new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // Calls commonCallback with no null check, so progress that arrives before
                // setCallback would throw.
                WebViewWrapper.this.commonCallback.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String str) {
                if (PatchProxy.proxy(new Object[]{webView, str}, this, patchRedirect, false, "4d37d7f3", new Class[]{WebView.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Titles reach the host only when the attributes ask for the web page's title.
                // Otherwise the host keeps whatever title it set itself.
                if (WebViewWrapper.this.commonCallback != null && WebViewWrapper.this.webViewAttr.isUseWebTitle()) {
                    WebViewWrapper.this.commonCallback.onReceivedTitle(webView, str);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, str}, this, patchRedirect, false, "33518f3e", new Class[]{WebView.class, String.class}, Boolean.TYPE);
                if (result.isSupport) {
                    return (Boolean) result.result;
                }
                // Returning true stops the WebView from navigating. The URL is handed to the
                // page's sendWebInterceptUrl function only while the activity is alive, but
                // navigation stays blocked even when the activity is finishing.
                if (WebViewWrapper.this.interceptEnabled) {
                    if (WebViewWrapper.this.activity != null && !WebViewWrapper.this.activity.isDestroyed() && !WebViewWrapper.this.activity.isFinishing()) {
                        JsMethodInvoker.invoke(WebViewWrapper.this.webView, "sendWebInterceptUrl", null, str);
                    }
                    return true;
                } else if (WebViewWrapper.this.commonCallback.shouldOverrideUrl(webView, str)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, str);
                }
            }

            @Override
            public boolean onDownloadStart(String str, String str2, String str3, String str4, long j) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{str, str2, str3, str4, new Long(j)}, this, patchRedirect, false, "46a492d6", new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Boolean.TYPE);
                if (result.isSupport) {
                    return (Boolean) result.result;
                } else if (WebViewWrapper.this.commonCallback.onDownloadStart(WebViewWrapper.this.webView, str, str2, str3, str4, j)) {
                    return true;
                } else {
                    return super.onDownloadStart(str, str2, str3, str4, j);
                }
            }

            @Override
            public void onPermissionRequest(final PermissionRequest permissionRequest) {
                if (PatchProxy.proxy(new Object[]{permissionRequest}, this, patchRedirect, false, "1c10f35a", new Class[]{PermissionRequest.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Starts one permission flow for each VIDEO_CAPTURE entry, using config id 38. Any
                // other resource in the request gets neither grant nor deny from this method.
                String[] resources = permissionRequest.getResources();
                for (String str : resources) {
                    if (str.equals("android.webkit.resource.VIDEO_CAPTURE")) {
                        new DYPermissionSdk.Builder(WebViewWrapper.this.activity).setConfigId(38).setPermissionCallback(new IDYPermissionCallback() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void onPermissionDenied() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5360feab", new Class[0], Void.TYPE).isSupport) {
                                    return;
                                }
                                permissionRequest.deny();
                            }

                            @Override
                            public void onPermissionGranted() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2de6a4e0", new Class[0], Void.TYPE).isSupport) {
                                    return;
                                }
                                // Grants only the video capture resource, even if the page asked
                                // for more in the same request.
                                permissionRequest.grant(new String[]{"android.webkit.resource.VIDEO_CAPTURE"});
                            }
                        }).build().request();
                    }
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, renderProcessGoneDetail}, this, patchRedirect, false, "34eb528d", new Class[]{WebView.class, RenderProcessGoneDetail.class}, Boolean.TYPE);
                if (result.isSupport) {
                    return (Boolean) result.result;
                }
                // Returning true tells Android the app has handled the lost renderer, so the app
                // process is not killed. Every path returns true, including when equals or the
                // callback throws.
                super.onRenderProcessGone(webView, renderProcessGoneDetail);
                try {
                    // Reports the page as finished only when the dead renderer belonged to this
                    // wrapper's view, so the host is not left waiting on a load that will never
                    // complete.
                    if (WebViewWrapper.this.webView.equals(webView)) {
                        WebViewWrapper.this.commonCallback.onPageFinished(WebViewWrapper.this.webView);
                    }
                    return true;
                } catch (Exception ignored) {
                    return true;
                }
            }

            @Override
            public void onReceivedError(Uri uri, int i, CharSequence charSequence) {
                if (PatchProxy.proxy(new Object[]{uri, new Integer(i), charSequence}, this, patchRedirect, false, "3dc5a448", new Class[]{Uri.class, Integer.TYPE, CharSequence.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onReceivedError(uri, i, charSequence);
                // For a URI ending in app.apk, the last segment ends with "apk", so the error is
                // dropped. For page.html the error is forwarded. A null URI or a URI with no path
                // gives a null segment, and that error is forwarded as well.
                String lastPathSegment = uri != null ? uri.getLastPathSegment() : null;
                // Errors on apk downloads are not forwarded
                if (lastPathSegment == null || !lastPathSegment.endsWith("apk")) {
                    WebViewWrapper.this.commonCallback.onReceiveFile(uri, i, charSequence);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{webView, str, bitmap}, this, patchRedirect, false, "4ab42b86", new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onPageStarted(webView, str, bitmap);
                // currentUrl is updated first, so a host that calls getCurrentUrl inside
                // onPageStarted already sees the new URL.
                WebViewWrapper.this.currentUrl = str;
                WebViewWrapper.this.commonCallback.onPageStarted(webView, str, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
                if (PatchProxy.proxy(new Object[]{webView, str}, this, patchRedirect, false, "eebe7a76", new Class[]{WebView.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onPageFinished(webView, str);
                // Once this flag is set, onStartDownload starts sending restartDownload calls to
                // the page.
                WebViewWrapper.this.pageLoaded = true;
                // Passes the finished page's URL string to onReceivedTitle, and does so whether or
                // not isUseWebTitle is set.
                WebViewWrapper.this.commonCallback.onReceivedTitle(webView, str);
                // The event carries the view's identity hash and the configured URL, not the
                // finished URL in str. Subscribers match it against the hash posted later in
                // WebClosedEvent.
                EventBus.getDefault().post(new WebLoadFinishedEvent(webView.hashCode(), WebViewWrapper.this.webViewAttr.getUrl()));
            }
        });
    }

    private void clearDownloads() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "36023a5a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.downloadBeans.isEmpty();
    }

    @Override
    public void reinitialize() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "60d4f29b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Removing "Command" first means that if the URL check below fails, the previous interface
        // is no longer exposed to the page.
        this.webView.removeJavascriptInterface("Command");
        // This object is passed as both the event listener and the download callback.
        this.jsInterface = this.commonCallback.createJsInterface(this.activity, this.webView, this.webViewAttr.getUrl(), this, this);
        // The JS bridge is only exposed to trusted domains
        if (JsInterfaceChecker.isWhiteDomain(this.webViewAttr.getUrl())) {
            this.webView.addJavascriptInterface(this.jsInterface, "Command");
        }
        // The core callback is installed before loadUrl, so the new page's start and finish events
        // are caught. An empty configured URL leaves the view wired but loads nothing.
        setupWebCoreCallback();
        if (!TextUtils.isEmpty(this.webViewAttr.getUrl())) {
            this.webView.loadUrl(this.webViewAttr.getUrl());
        }
    }

    @Override
    public void onStartDownload(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "84ecd97a", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Download notices are ignored until some page has finished loading, so the
        // restartDownload call only goes to a loaded page.
        if (!this.pageLoaded) {
            return;
        }
        // The single true value exists only to hop onto the main thread via observeOn, because
        // WebView methods must be called on the UI thread. The value itself is ignored after the
        // cast.
        Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public static PatchRedirect patchRedirect;

            @Override
            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "b574638f", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                restartDownload((Boolean) obj);
            }

            public void restartDownload(Boolean bool) {
                if (PatchProxy.proxy(new Object[]{bool}, this, patchRedirect, false, "8bdedec9", new Class[]{Boolean.class}, Void.TYPE).isSupport) {
                    return;
                }
                // JSONObject.quote wraps the id in double quotes and escapes it. An id of abc
                // becomes javascript:restartDownload("abc"), and an id containing a quote
                // character is escaped so it cannot end the string argument early.
                WebViewWrapper.this.webView.evaluateJavascript("javascript:restartDownload(" + JSONObject.quote(str) + ")", null);
            }
        }, new Action1() {
            public static PatchRedirect patchRedirect;

            @Override
            public void call(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, "80a544e4", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                logError((Throwable) obj);
            }

            public void logError(Throwable th) {
                if (PatchProxy.proxy(new Object[]{th}, this, patchRedirect, false, "fbbfb3d5", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Logs the thread name together with the throwable. The error is not passed on any
                // further.
                MasterLog.debug("MyH5", "onStartDownload:" + Thread.currentThread().getName() + "---" + th.toString());
            }
        });
    }

    @Override
    public void onDownloadComplete(String str, DownloadBean downloadBean) {
        // Completions that arrive after the activity starts finishing or is destroyed are dropped
        // without being stored.
        if (PatchProxy.proxy(new Object[]{str, downloadBean}, this, patchRedirect, false, "38b3c01d", new Class[]{String.class, DownloadBean.class}, Void.TYPE).isSupport || this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        this.downloadBeans.put(str, downloadBean);
    }

    @Override
    public boolean isAttrReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4925ec13", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Readiness depends only on the attribute object. The view's own state is not checked.
        return this.webViewAttr.isReady();
    }

    @Override
    public void setTitleBarVisible(boolean z) {
        // The boolean is passed to the proxy as a Byte of 1 or 0. The other boolean-taking methods
        // below follow the same pattern.
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "64a3e0e8", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // The field is copied to a local before the null check, and the methods below repeat this.
        // Each one does nothing when no activity callback is set.
        IActivityCallback iActivityCallback = this.activityCallback;
        if (iActivityCallback != null) {
            iActivityCallback.setTitleBarVisible(z);
        }
    }

    @Override
    public void notifyResult(String str, int i) {
        if (PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, patchRedirect, false, "854cf182", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        IActivityCallback iActivityCallback = this.activityCallback;
        if (iActivityCallback != null) {
            iActivityCallback.notifyResult(str, i);
        }
    }

    @Override
    public void setTitle(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "ef375394", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        IActivityCallback iActivityCallback = this.activityCallback;
        if (iActivityCallback != null) {
            iActivityCallback.setTitle(str);
        }
    }

    @Override
    public void openPage(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "8220ac5a", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        IActivityCallback iActivityCallback = this.activityCallback;
        if (iActivityCallback != null) {
            iActivityCallback.openPage(str);
        }
    }

    @Override
    public void setRightButtonText(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "a85c84ab", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        IActivityCallback iActivityCallback = this.activityCallback;
        if (iActivityCallback != null) {
            iActivityCallback.setRightButtonText(str);
        }
    }

    @Override
    public void setBackUrl(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "6a623918", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        IActivityCallback iActivityCallback = this.activityCallback;
        if (iActivityCallback != null) {
            iActivityCallback.setBackUrl(str);
        }
    }

    @Override
    public void setShowTitle(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "7b9fad03", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        IActivityCallback iActivityCallback = this.activityCallback;
        if (iActivityCallback != null) {
            iActivityCallback.setShowTitle(str);
        }
    }

    @Override
    public void closeActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c0484f6f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        IActivityCallback iActivityCallback = this.activityCallback;
        if (iActivityCallback != null) {
            iActivityCallback.closeActivity();
        }
    }

    @Override
    public void showShareDialog(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "ef304254", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        IActivityCallback iActivityCallback = this.activityCallback;
        if (iActivityCallback != null) {
            iActivityCallback.showShareDialog(str);
        }
    }

    @Override
    public void onCommonPageEvent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9eccedf4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        ICommonCallback iCommonCallback = this.commonCallback;
        if (iCommonCallback != null) {
            // A common page event from the bridge is treated as a back press on the common
            // callback.
            iCommonCallback.onBackPressed2();
        }
    }

    @Override
    public void onCommonUrlEvent(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "f78530ec", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        ICommonCallback iCommonCallback = this.commonCallback;
        if (iCommonCallback != null) {
            // A common URL event is reported to the host as a page error for that URL.
            iCommonCallback.onPageError(str);
        }
    }

    @Override
    public void onDialogClosed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "939dcad0", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        IDialogCallback iDialogCallback = this.dialogCallback;
        if (iDialogCallback != null) {
            // Closing a dialog from the page dismisses the host dialog through the dialog
            // callback, whichever callback is current after setDialogCallback.
            iDialogCallback.dismissDialog();
        }
    }

    @Override
    public void showProgressDialog(int i, int i2) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, this, patchRedirect, false, "ef98e89a", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        IDialogCallback iDialogCallback = this.dialogCallback;
        if (iDialogCallback != null) {
            iDialogCallback.showProgressDialog(i, i2);
        }
    }

    @Override
    public void showPermissionDialog(String[] strArr) {
        if (PatchProxy.proxy(new Object[]{strArr}, this, patchRedirect, false, "6769cfb4", new Class[]{String[].class}, Void.TYPE).isSupport) {
            return;
        }
        IDialogCallback iDialogCallback = this.dialogCallback;
        if (iDialogCallback != null) {
            iDialogCallback.showPermissionDialog(strArr);
        }
    }

    @Override
    public void showChooserDialog(String[] strArr) {
        if (PatchProxy.proxy(new Object[]{strArr}, this, patchRedirect, false, "859677b7", new Class[]{String[].class}, Void.TYPE).isSupport) {
            return;
        }
        IDialogCallback iDialogCallback = this.dialogCallback;
        if (iDialogCallback != null) {
            iDialogCallback.showChooserDialog(strArr);
        }
    }

    @Override
    public void setRightButtonAction(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "c195893f", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        IActivityCallback iActivityCallback = this.activityCallback;
        if (iActivityCallback != null) {
            iActivityCallback.setRightButtonAction(str);
        }
    }

    @Override
    public void onFragmentEvent(String str, Map map) {
        if (PatchProxy.proxy(new Object[]{str, map}, this, patchRedirect, false, "e19dd432", new Class[]{String.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }
        IFragmentCallback iFragmentCallback = this.fragmentCallback;
        if (iFragmentCallback != null) {
            // Forwards the event name and map to the fragment unchanged. It does nothing when no
            // fragment callback is set.
            iFragmentCallback.sendEvent(str, map);
        }
    }

    @Override
    public void onFullScreenChanged(boolean z) {
        IActivityCallback iActivityCallback;
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "41c8ede7", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport || (iActivityCallback = this.activityCallback) == null) {
            return;
        }
        // A full-screen change is forwarded as the activity's refresh-enabled flag with the same
        // value. This wrapper's own setRefreshEnabled is not called.
        iActivityCallback.setRefreshEnabled(z);
    }

    @Override
    public boolean canGoBack() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "504578e2", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        ProgressWebView progressWebView = this.webView;
        // Returns false when the view is null instead of throwing.
        return progressWebView != null && progressWebView.canGoBack();
    }

    @Override
    public void evaluateJavascript(String str, @Nullable ValueCallback<String> valueCallback) {
        if (PatchProxy.proxy(new Object[]{str, valueCallback}, this, patchRedirect, false, "57effb78", new Class[]{String.class, ValueCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        WebView webView = this.webView;
        if (webView != null) {
            // Runs the script text exactly as given. To build a call from a method name and
            // arguments, use evaluateJavascriptWithArgs.
            webView.evaluateJavascript(str, valueCallback);
        }
    }

    @Override
    public void evaluateJavascriptWithArgs(String str, ValueCallback<String> valueCallback, Object... objArr) {
        if (PatchProxy.proxy(new Object[]{str, valueCallback, objArr}, this, patchRedirect, false, "4e1bb4a1", new Class[]{String.class, ValueCallback.class, Object[].class}, Void.TYPE).isSupport) {
            return;
        }
        ProgressWebView progressWebView = this.webView;
        if (progressWebView != null) {
            // JsMethodInvoker builds the call from the method name and arguments. The same helper
            // sends the intercepted URL in shouldOverrideUrlLoading.
            JsMethodInvoker.invoke(progressWebView, str, valueCallback, objArr);
        }
    }

    @Override
    public String getCurrentUrl() {
        // Returns the URL captured in onPageStarted, which can differ from the configured
        // attribute URL after redirects or in-page navigation.
        return this.currentUrl;
    }

    @Override
    public String getPageUrl() {
        return this.currentUrl;
    }

    @Override
    public WebView getWebView() {
        return this.webView;
    }

    @Override
    public void goBack() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "30789ecb", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public void onResume() {
        if (this.webView != null) {
            this.webView.onResume();
        }
    }

    @Override
    public String getUrl2() {
        return this.currentUrl;
    }

    @Override
    public void onDownloadStart2(String eventId) {
        // Delegates to onStartDownload, so the same pageLoaded gate and main-thread hop apply.
        onStartDownload(eventId);
    }

    @Override
    public void onDownloadError(String eventId) {
        // Only logs the id. No state changes and nothing is sent to the page.
        MasterLog.debug("MyH5", "onDownloadError:" + eventId);
    }

    @Override
    public void handleActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), intent}, this, patchRedirect, false, "09c5e252", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        ProgressWebView progressWebView = this.webView;
        if (progressWebView != null) {
            // Activity results go to the ProgressWebView, which decides what to do with them.
            progressWebView.onActivityResult(i, i2, intent);
        }
    }

    @Override
    public void handleFuncMsg(ProgressWebView.H5FuncMsgEvent h5FuncMsgEvent, boolean z) {
        if (PatchProxy.proxy(new Object[]{h5FuncMsgEvent, new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "7a7352b9", new Class[]{ProgressWebView.H5FuncMsgEvent.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // When z is true, the event is delivered only if its hash set contains this view's hash
        // code. With hashes {A} and this view's hash B, the event is dropped when z is true and
        // sent when z is false.
        if (z) {
            if (!h5FuncMsgEvent.getWebViewHashes().contains(Integer.valueOf(this.webView.hashCode()))) {
                return;
            }
        }
        this.webView.sendFuncMsgEvent(h5FuncMsgEvent);
    }

    @Override
    public void handleMsgEvent(ProgressWebView.H5MsgEvent h5MsgEvent) {
        if (PatchProxy.proxy(new Object[]{h5MsgEvent}, this, patchRedirect, false, "c790df74", new Class[]{ProgressWebView.H5MsgEvent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Unlike handleFuncMsg, this method always filters, so an event whose hash set lacks this
        // view's hash is never sent.
        if (h5MsgEvent.hashes.contains(Integer.valueOf(this.webView.hashCode()))) {
            this.webView.sendMsgEvent(h5MsgEvent);
        }
    }

    @Override
    public void ignoreMessage(String str) {
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public boolean isFinished() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4fe02a8c", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // The result comes from the JS interface's handler acting on this view, so jsInterface
        // must already have been created.
        return this.jsInterface.getHandler().handle(this.webView);
    }

    @Override
    public boolean isLoading() {
        // Returns pageLoaded, so it reports true once any page has finished loading.
        return this.pageLoaded;
    }

    @Override
    public void loadUrl(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "e3566540", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        ProgressWebView progressWebView = this.webView;
        if (progressWebView != null) {
            progressWebView.loadUrl(str);
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e75dfd78", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void postRefreshEvent(String str, boolean z) {
        if (PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "cc4b0d94", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A deferred event is posted on release
        if (!z || !this.webViewAttr.isDeferRefresh()) {
            // Posted right away when z is false or when the attributes do not defer. For example,
            // z true with isDeferRefresh false still posts immediately.
            EventBus.getDefault().post(new NeedRefreshEvent(str));
        } else {
            // Replaces any earlier pending event. Only this one is posted when release runs.
            this.pendingRefreshEvent = new NeedRefreshEvent(str);
        }
    }

    @Override
    public void reload() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c97295da", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Uses the view directly, so calling this after the view is released would act on a
        // torn-down view.
        this.webView.reload();
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "09b81254", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // WebClosedEvent is posted first, while the view still exists, and it carries the same
        // hash code as WebLoadFinishedEvent so subscribers can pair the two.
        EventBus.getDefault().post(new WebClosedEvent(this.webView.hashCode(), this.webViewAttr.getUrl()));
        clearDownloads();
        // Removes this page's entry from JsHandlerPool using the handler key from the attributes.
        JsHandlerPool.removeHandler(this.webViewAttr.getHandlerKey());
        if (this.pendingRefreshEvent != null) {
            EventBus.getDefault().post(this.pendingRefreshEvent);
            // Clearing the field after posting means a second release does not post the same event
            // again.
            this.pendingRefreshEvent = null;
        }
        this.webView.removeAllViews();
        // Child views are removed before releaseWebView, and these two calls come after all events
        // have been posted.
        this.webView.releaseWebView();
    }

    @Override
    public void sendMessage(String str, Object obj, int i, String str2) {
        if (PatchProxy.proxy(new Object[]{str, obj, new Integer(i), str2}, this, patchRedirect, false, "0a73680f", new Class[]{String.class, Object.class, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Passes the name, payload, code and message straight to the view's callNativeJsWithError.
        this.webView.callNativeJsWithError(str, obj, i, str2);
    }

    @Override
    public void setCallback(IWebViewCallback iWebViewCallback, boolean z) {
        if (PatchProxy.proxy(new Object[]{iWebViewCallback, new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "a3603a72", new Class[]{IWebViewCallback.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // All four callbacks are replaced at once. The activity, fragment and dialog callbacks may
        // be null, but the common callback is used below without a check.
        this.activityCallback = iWebViewCallback.getActivityCallback();
        this.fragmentCallback = iWebViewCallback.getFragmentCallback();
        this.dialogCallback = iWebViewCallback.getDialogCallback();
        ICommonCallback commonCallback = iWebViewCallback.getCommonCallback();
        this.commonCallback = commonCallback;
        if (!this.webViewAttr.isKeepLayerType()) {
            // Layer type 0 is View.LAYER_TYPE_NONE. It is applied unless the attributes ask to
            // keep the current layer type.
            this.webView.setLayerType(0, null);
        }
        this.webView.setProgressEnable(this.webViewAttr.isProgressEnabled());
        // Only a positive resource id replaces the progress bar's drawable. A value of zero or
        // below keeps the default.
        if (this.webViewAttr.getProgressDrawableRes() > 0) {
            this.webView.getProgressbar().setProgressDrawable(this.activity.getResources().getDrawable(this.webViewAttr.getProgressDrawableRes()));
        }
        // The JS interface is always created with the primary URL, even when z chooses the
        // alternate URL for the check and the load.
        this.jsInterface = commonCallback.createJsInterface(this.activity, this.webView, this.webViewAttr.getUrl(), this, this);
        // The JS bridge is only exposed to trusted domains
        if (JsInterfaceChecker.isWhiteDomain(z ? this.webViewAttr.getAlternateUrl() : this.webViewAttr.getUrl())) {
            this.webView.addJavascriptInterface(this.jsInterface, "Command");
        }
        setupWebCoreCallback();
        // z picks the alternate URL, which the bridge whitelist check above also uses.
        String url = z ? this.webViewAttr.getAlternateUrl() : this.webViewAttr.getUrl();
        // With an empty URL the method returns after all wiring is done. The bridge and callbacks
        // are in place, but nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Logs the load start with an elapsed-stage value from H5DebugUtil, based on DYNetTime
        // server time.
        DYLogSdk.info("debugH5", "webView开始加载url：" + H5DebugUtil.formatStageElapsed(DYNetTime.getServerTimeMillis()));
        this.webView.loadUrl(url);
    }

    @Override
    public void setDelay(long j) {
        if (PatchProxy.proxy(new Object[]{new Long(j)}, this, patchRedirect, false, "cdd22053", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A positive delay clears history later on the view's handler. For example, 500 clears it
        // about 500 ms from now. A zero or negative value clears it at once.
        if (j > 0) {
            this.webView.postDelayed(new Runnable() {
                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9fbfd79d", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    WebViewWrapper.this.webView.clearHistory();
                }
            }, j);
        } else {
            this.webView.clearHistory();
        }
    }

    @Override
    public void setDialogCallback(IDialogCallback iDialogCallback) {
        // Replaces only the dialog callback. A later setCallback overwrites it again.
        this.dialogCallback = iDialogCallback;
    }

    @Override
    public void setProperty(String str, Object obj) {
        if (PatchProxy.proxy(new Object[]{str, obj}, this, patchRedirect, false, "62fa8bfd", new Class[]{String.class, Object.class}, Void.TYPE).isSupport) {
            return;
        }
        // Sends the property name and value to the page through the view's callNativeJs.
        this.webView.callNativeJs(str, obj);
    }

    @Override
    public void setRefreshEnabled(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "66523dcf", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        WebView webView = this.webView;
        if (webView != null) {
            // True makes the view VISIBLE (0) and false makes it GONE (8), so the page is hidden
            // without being unloaded.
            webView.setVisibility(z ? 0 : 8);
        }
    }

    @Override
    public boolean setShareChannel(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "cd4e1b93", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        IActivityCallback iActivityCallback = this.activityCallback;
        // Returns true whenever an activity callback exists, whatever that callback does with the
        // channel. Returns false only when no activity callback is set.
        if (iActivityCallback != null) {
            iActivityCallback.setShareChannel(str);
            return true;
        }
        return false;
    }

    @Override
    public void setWebViewCallback(WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{webViewCallback}, this, patchRedirect, false, "d18550eb", new Class[]{WebViewCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        ProgressWebView progressWebView = this.webView;
        if (progressWebView != null) {
            // Hands the callback to the view itself. This does not touch the WebCoreCallback
            // installed by setupWebCoreCallback.
            progressWebView.setCallback(webViewCallback);
        }
    }

    @Override
    public boolean share(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "c19a3d7e", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        IActivityCallback iActivityCallback = this.activityCallback;
        if (iActivityCallback != null) {
            // As with setShareChannel, true only means an activity callback was there to receive
            // the call.
            iActivityCallback.share(str);
            return true;
        }
        return false;
    }

    @Override
    public void stopNestedScroll() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5e2571ff", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        WebView webView = this.webView;
        // Only a NestedScrollWebView2 takes part in nested scrolling. After stopping the scroll,
        // its nested scroll state is also reset.
        if (webView != null && (webView instanceof NestedScrollWebView2)) {
            webView.stopNestedScroll();
            ((NestedScrollWebView2) this.webView).resetNestedScroll();
        }
    }

    @Override
    public void updateIntercept(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "1097c6a1", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The match is exact. The string {"isIntercept":true} turns interception on, but any other
        // text turns it off, including the same JSON with spaces, reordered keys, or null.
        this.interceptEnabled = TextUtils.equals(str, "{\"isIntercept\":true}");
    }
}
