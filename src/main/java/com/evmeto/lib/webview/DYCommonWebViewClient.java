/*
 * WebViewClient that reports page timing and load errors to ProgressWebView.analysisListener and
 * logs errors. It routes SSL errors and url overrides to other components and tears down a WebView
 * whose renderer is gone. onPageFinished works out a preparation time and asks the page for
 * JSON.stringify(performance.timing). Its asynchronous callback passes the result through the
 * static dispatchTiming to the private reportTiming, which builds and sends a TimingBean. Url
 * overrides go first to the handler held by WebViewInit and fall back to super. Each method first
 * calls PatchProxy.proxy and returns early when it reports isSupport.
 */
package com.evmeto.lib.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.webviewclient.BasicWebViewClient;

/**
 * 通用WebViewClient
 */
public class DYCommonWebViewClient extends BasicWebViewClient {
    public static PatchRedirect patchRedirect;

    /**
     * Created once per client; every SSL error this client receives goes to it.
     */
    public final SslErrorDialogHelper sslErrorDialogHelper;

    public DYCommonWebViewClient() {
        sslErrorDialogHelper = new SslErrorDialogHelper();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, this, patchRedirect, false, "e93fa69b", new Class[]{WebView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onPageFinished(view, url);
        // The try covers only working out the time and starting the script, because the callback
        // runs later and is guarded inside reportTiming.
        try {
            //两个时间点都有值时才计算准备时长
            long prepareTime = 0l;
            if (view instanceof ProgressWebView) {
                if (((ProgressWebView) view).lastLoadTime != 0 && ((ProgressWebView) view).createTime != 0) {
                    // For example, createTime 1000 and lastLoadTime 1350 give 350; a
                    // non-ProgressWebView or a zero timestamp leaves 0.
                    prepareTime = ((ProgressWebView) view).lastLoadTime - ((ProgressWebView) view).createTime;
                }
            }
            // A final copy is needed because the anonymous callback captures it and prepareTime is
            // reassigned above.
            final long finalPrepareTime = prepareTime;
            view.evaluateJavascript("javascript:JSON.stringify(performance.timing);", new ValueCallback() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onReceiveValue(Object realValue) {
                    if (PatchProxy.proxy(new Object[]{realValue}, this, patchRedirect, false, "ee14c1bd", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    String jsonStr = (String) realValue;
                    dispatchTimingJson(jsonStr);
                }

                /**
                 * 反馈网页对于Timing的分析
                 */
                public void dispatchTimingJson(String json) {
                    if (PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, "a7e970bb", new Class[]{String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // The callback reaches the private reportTiming through the static
                    // dispatchTiming, passing this client, the raw result, the captured time and
                    // the finished url.
                    DYCommonWebViewClient.dispatchTiming(DYCommonWebViewClient.this, json, finalPrepareTime, url);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            StepLog.log("WebLog", e.getMessage());
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, patchRedirect, false, "d0909fae", new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onPageStarted(view, url, favicon);
        // Only a ProgressWebView keeps a current url.
        if (view instanceof ProgressWebView) {
            ((ProgressWebView) view).setCurrentUrl(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, patchRedirect, false, "48f395b6", new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            //在新版本里面 onReceivedError(@NonNull WebView view, @NonNull WebResourceRequest request, @NonNull WebResourceError error)处理
            if (Build.VERSION.SDK_INT < 23) {
                // Below API 23 this legacy overload reports and logs, and from 23 the
                // request-based overload does, so each level reports from one overload only.
                TimingBean timingBean = new TimingBean();
                timingBean.errorCode = errorCode;
                timingBean.url = failingUrl;
                if (ProgressWebView.analysisListener != null) {
                    ProgressWebView.analysisListener.onTiming(timingBean);
                }
                // Logged after the listener call, so a listener exception skips this line and only
                // its message is logged by the catch.
                StepLog.log("WebLog", "onReceivedError:loadUrl:" + view.getUrl() + " failingUrl" + failingUrl + " errorCode:" + errorCode + " msg:" + description);
            }
        } catch (Exception e) {
            StepLog.log("WebLog", e.getMessage());
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (PatchProxy.proxy(new Object[]{view, request, errorResponse}, this, patchRedirect, false, "52648cfd", new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only forwards; HTTP error statuses are not reported as timing.
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (PatchProxy.proxy(new Object[]{view, handler, error}, this, patchRedirect, false, "78af2f74", new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE).isSupport) {
            return;
        }
        // super is not called, so whether the handler proceeds or cancels rests entirely on
        // sslErrorDialogHelper.
        sslErrorDialogHelper.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, detail}, this, patchRedirect, false, "0e855e43", new Class[]{WebView.class, RenderProcessGoneDetail.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        // RenderProcessGoneDetail.didCrash exists only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            StepLog.log("WebLog", "RenderProcessGoneDetail didCrash:" + detail.didCrash());
        }
        // The WebView whose renderer is gone cannot be used again, so it is detached and destroyed.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.destroy();
        // Returning true tells WebView the loss was handled, so the app process is not killed;
        // callers must not use this view afterwards.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, url}, this, patchRedirect, false, "2eb10238", new Class[]{WebView.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        // The handler is fetched from the WebViewInit singleton on each call, so setting or
        // clearing it there takes effect on the next url.
        WebViewInit.WebViewHandleInterface handler = WebViewInit.getInstance().getWebViewHandler();
        if (handler == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // true means the handler consumed the url and the WebView will not load it; false, or no
        // handler at all, defers to super.
        boolean handled = handler.shouldOverrideUrlLoading(view.getContext(), view, url);
        if (handled) {
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * 反馈网页对于Timing的分析
     */
    public static void dispatchTiming(DYCommonWebViewClient client, String json, long costTime, String url) {
        if (PatchProxy.proxy(new Object[]{client, json, new Long(costTime), url}, null, patchRedirect, true, "27e5167c", new Class[]{DYCommonWebViewClient.class, String.class, Long.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Lets the anonymous callback call the private reportTiming; client must be non-null.
        client.reportTiming(json, costTime, url);
    }

    /**
     * 反馈网页对于Timing的分析
     *
     * @param jsonStr
     * @param costTime
     * @param url
     */
    private void reportTiming(String jsonStr, long costTime, String url) {
        if (PatchProxy.proxy(new Object[]{jsonStr, new Long(costTime), url}, this, patchRedirect, false, "03b6bb77", new Class[]{String.class, Long.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null result or the literal "null" ends the report silently.
        if (jsonStr == null || jsonStr.equals("null")) {
            return;
        }
        try {
            if (ProgressWebView.analysisListener != null) {
                // Strips the outer quotes and unescapes, e.g. "{\"navigationStart\":5}" becomes
                // {"navigationStart":5} before fastjson parses it.
                String json = jsonStr.substring(1, jsonStr.length() - 1).replace("\\\\", "\\").replace("\\\"", "\"");
                TimingBean timingBean = JSON.parseObject(json, TimingBean.class);
                timingBean.prepareTime = costTime;
                timingBean.errorCode = 0;
                timingBean.url = url;
                // A navigationStart of 0, whether absent or zero, drops the bean.
                if (timingBean.navigationStart != 0l) {
                    ProgressWebView.analysisListener.onTiming(timingBean);
                }
            }
        } catch (Exception e) {
            // Parse and listener failures are only printed, not logged to StepLog.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError e) {
        if (PatchProxy.proxy(new Object[]{view, request, e}, this, patchRedirect, false, "da5fad23", new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE).isSupport) {
            return;
        }
        //回调不区分主页面还是iframe，完全由webview控制
        super.onReceivedError(view, request, e);
        try {
            // From API 23 this overload reports and logs in place of the legacy one.
            if (Build.VERSION.SDK_INT >= 23) {
                TimingBean timingBean = new TimingBean();
                timingBean.errorCode = e.getErrorCode();
                timingBean.url = request.getUrl().toString();
                if (ProgressWebView.analysisListener != null) {
                    ProgressWebView.analysisListener.onTiming(timingBean);
                }
                // The log shows the WebView's current url, which can differ from the failing
                // request url stored in the bean.
                StepLog.log("WebLog", "onReceivedError:currentUrl:" + view.getUrl() + " errorCode:" + e.getErrorCode() + " msg:" + e.getDescription());
            }
        } catch (Exception ex) {
            StepLog.log("WebLog", ex.getMessage());
        }
    }
}
