/*
 * Reports page-load timing and load errors for WebViews to the static
 * ProgressWebView.analysisListener. onPageStarted records the url on a ProgressWebView.
 * onPageFinished works out a preparation time from the view's createTime and lastLoadTime, then
 * asks the page for JSON.stringify(performance.timing). Its asynchronous callback turns that
 * result into a TimingBean. The two onReceivedError overloads each send a bean holding only
 * errorCode and url, and API level decides which overload reports. Every method first calls
 * PatchProxy.proxy and returns at once when the result has isSupport set, skipping its super call
 * as well.
 */
package com.evmeto.lib.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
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
 * 基础WebViewClient，拥有页面分析功能
 */
public class DYBaseWebViewClient extends BasicWebViewClient {
    public static PatchRedirect patchRedirect;

    @Override
    public void onPageFinished(WebView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, this, patchRedirect, false, "586e4bcb", new Class[]{WebView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onPageFinished(view, url);
        //两个时间点都有值时才计算准备时长
        long prepareTime = 0l;
        if (view instanceof ProgressWebView) {
            if (((ProgressWebView) view).lastLoadTime != 0 && ((ProgressWebView) view).createTime != 0) {
                // For example, createTime 1000 and lastLoadTime 1350 give 350; a
                // non-ProgressWebView or a zero timestamp leaves 0.
                prepareTime = ((ProgressWebView) view).lastLoadTime - ((ProgressWebView) view).createTime;
            }
        }
        // Copied to a final local because prepareTime is reassigned above, and the anonymous
        // callback below can only capture an effectively final variable.
        final long finalPrepareTime = prepareTime;
        // evaluateJavascript hands the script's result to the callback later, encoded as a JSON
        // value; since JSON.stringify yields a string, the callback receives a quoted, escaped
        // string, or "null" when the script yields nothing.
        view.evaluateJavascript("javascript:JSON.stringify(performance.timing);", new ValueCallback() {
            public static PatchRedirect patchRedirect;

            public void reportPerformanceTiming(String jsonStr) {
                if (PatchProxy.proxy(new Object[]{jsonStr}, this, patchRedirect, false, "6fa8af7b", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (jsonStr == null || jsonStr.equals("null")) {
                    return;
                }
                try {
                    // When no listener is registered, the result is not parsed at all.
                    if (ProgressWebView.analysisListener != null) {
                        // Strips the outer quotes and unescapes the JSON string literal, e.g.
                        // "{\"navigationStart\":5}" becomes {\"navigationStart\":5} and then
                        // {"navigationStart":5}.
                        String json = jsonStr.substring(1, jsonStr.length() - 1).replace("\\\\", "\\").replace("\\\"", "\"");
                        TimingBean timingBean = JSON.parseObject(json, TimingBean.class);
                        // The parsed bean is completed with the captured preparation time,
                        // errorCode 0 for a successful load, and the finished url.
                        timingBean.prepareTime = finalPrepareTime;
                        timingBean.errorCode = 0;
                        timingBean.url = url;
                        // Beans whose navigationStart parsed as 0, whether absent or zero, are
                        // dropped without calling the listener.
                        if (timingBean.navigationStart != 0l) {
                            ProgressWebView.analysisListener.onTiming(timingBean);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure or a listener exception is only printed and never reaches
                    // the WebView.
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceiveValue(Object realValue) {
                if (PatchProxy.proxy(new Object[]{realValue}, this, patchRedirect, false, "0ec83798", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The raw ValueCallback delivers an Object, which evaluateJavascript fills with a
                // String.
                String jsonStr = (String) realValue;
                reportPerformanceTiming(jsonStr);
            }
        });
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, patchRedirect, false, "62325a03", new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onPageStarted(view, url, favicon);
        // Only a ProgressWebView keeps a current url; other WebViews are left untouched.
        if (view instanceof ProgressWebView) {
            ((ProgressWebView) view).setCurrentUrl(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, patchRedirect, false, "d66540f6", new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        //在新版本里面 onReceivedError(@NonNull WebView view, @NonNull WebResourceRequest request, @NonNull WebResourceError error)处理
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 this legacy overload is the one that reports, and from 23 the
            // request-based overload does, so each API level reports from one overload only; the
            // bean carries just errorCode and failingUrl.
            TimingBean timingBean = new TimingBean();
            timingBean.errorCode = errorCode;
            timingBean.url = failingUrl;
            // The static listener is read once into a local, so the null check and the call use
            // the same reference.
            H5AnalysisListener analysisListener = ProgressWebView.analysisListener;
            if (analysisListener != null) {
                analysisListener.onTiming(timingBean);
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (PatchProxy.proxy(new Object[]{view, request, errorResponse}, this, patchRedirect, false, "51c81ee1", new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only forwards to super; HTTP error statuses are not turned into timing beans.
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, detail}, this, patchRedirect, false, "b23965e5", new Class[]{WebView.class, RenderProcessGoneDetail.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        // RenderProcessGoneDetail.didCrash exists only from API 26, hence the guard.
        if (Build.VERSION.SDK_INT >= 26) {
            StepLog.log("WebLog", "RenderProcessGoneDetail didCrash:" + detail.didCrash());
        }
        // Returning true tells WebView the app has dealt with the renderer loss, so the app
        // process is not killed; this class neither detaches nor destroys the view.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (PatchProxy.proxy(new Object[]{view, request, error}, this, patchRedirect, false, "6400e008", new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE).isSupport) {
            return;
        }
        //回调不区分主页面还是iframe，完全由webview控制
        super.onReceivedError(view, request, error);
        // The bean takes its code from WebResourceError and its url from the failed request.
        if (Build.VERSION.SDK_INT >= 23) {
            TimingBean timingBean = new TimingBean();
            timingBean.errorCode = error.getErrorCode();
            timingBean.url = request.getUrl().toString();
            H5AnalysisListener analysisListener = ProgressWebView.analysisListener;
            if (analysisListener != null) {
                analysisListener.onTiming(timingBean);
            }
        }
    }
}
