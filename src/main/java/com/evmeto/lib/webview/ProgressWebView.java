/*
 * Provides a WebView with a thin progress bar over its top, preset web settings, and clients that
 * pass page, error, permission, download and render-process events to a WebCoreCallback when one
 * is set. Every URL load goes through handleLoadUrl. On the very first load it may attach the
 * JavaScript bridge object, and it records the last http(s) URL for that bridge. Native code talks
 * to the page by building JavaScript call strings. These are either cut into 800-character chunks
 * and sent with loadUrl, or wrapped in an existence check and run with evaluateJavascript.
 * escapeJsString keeps each string argument inside its single-quoted literal, and releaseWebView
 * undoes the setup and destroys the view.
 */
package com.evmeto.lib.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.webview.bridge.DYH5Bridge;
import com.evmeto.lib.webview.callback.WebCoreCallback;
import com.evmeto.lib.webviewclient.BasicWebViewClient;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tv.douyu.misc.helper.SpHelper;

/**
 * Implements WebViewCallback only for back handling, which it hands on to the callback field.
 */
public class ProgressWebView extends WebView implements WebViewCallback {

    /**
     * Prefix for script URLs. It is also placed at the start of code given to evaluateJavascript,
     * where JavaScript parses it as a statement label, so the rest of the script still runs.
     */
    public static final String JAVASCRIPT_PREFIX = "javascript:";

    public static final String WEBVIEW_TAG = "WebView";

    public static H5AnalysisListener analysisListener;

    public static final String COMMAND_NAME = "Command";

    public boolean refreshOnLogin = true;

    /**
     * Child view created in the constructor; being final, it is never null after construction.
     */
    public final ProgressBar progressBar;

    /**
     * Receives back presses in handleBackPress; while it is null, back is reported as not handled.
     */
    public WebViewCallback callback;

    public DYCommonWebChromeClient chromeClient;

    public DYCommonWebViewClient viewClient;

    /**
     * Changed only through setCurrentUrl; loads never update it, unlike lastUrl.
     */
    public String currentUrl;

    /**
     * Set by handleLoadUrl only for URLs whose lower-cased form starts with http, so script URLs
     * sent through loadUrl leave it unchanged.
     */
    public String lastUrl;//上一次加载的http链接

    /**
     * Cleared by the first handleLoadUrl call whatever its URL is, so only that call can attach
     * the bridge.
     */
    public boolean firstLoad = true;//首次加载

    public boolean progressEnabled = true;
    public boolean webViewScroll = false;//默认为false 如果设置为true 表明不需要其他手势 WebView截获
    public static final String DY_BRIDGE_NAME = "DYBridge";

    public ProgressWebView(Context context) {
        this(context, null);
    }

    /**
     * Null unless the first loaded URL passed the whitelist check; addBridgeClass and the URL
     * update in handleLoadUrl do nothing while it is null.
     */
    public DYH5Bridge h5Bridge;

    public long lastLoadTime;//上次加载时间
    public long createTime = System.currentTimeMillis();//该WebView的创建时间

    /**
     * Optional receiver for the events the clients and the download listener pass on. Each site
     * checks it for null first, and a true result from its boolean hooks stops the default
     * handling.
     */
    public WebCoreCallback webCoreCallback;

    public void setRefreshOnLogin(boolean refreshOnLogin) {
        this.refreshOnLogin = refreshOnLogin;
    }

    public boolean isRefreshOnLogin() {
        return refreshOnLogin;
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Horizontal style bar, 2dp tall and as wide as the view, added as a child so it sits over
        // the page content.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 2)));
        Drawable drawable = context.getResources().getDrawable(R.drawable.web_progress_bar);
        progressBar.setProgressDrawable(drawable);
        addView(progressBar);
        // progressEnabled still holds its default true here, so the bar starts visible;
        // setProgressEnable changes that later.
        progressBar.setVisibility(progressEnabled ? VISIBLE : GONE);
        // setWebViewClient is the overridden version below, so the view client installed here
        // receives the domain whitelist.
        initChromeClient();
        initViewClient();
        initDownloadListener();
        initWebView();
    }

    private void initWebView() {
        initWebSettings(this);
        //调试包可通过开关禁用缓存
        if (DYEnvConfig.debug && new SpHelper("DebugSp").getBoolean("webview_no_cache", false)) {
            WebSettings webSettings = getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            clearCache(true);
            BasicWebViewClient.disableCache();
        }
    }

    private void initDownloadListener() {
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                // The callback gets the first chance; a true result means it handled the download
                // and nothing else happens.
                try {
                    if (getWebCoreCallbackOf(ProgressWebView.this) != null && getWebCoreCallbackOf(ProgressWebView.this).onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)) {
                        return;
                    }
                    // Otherwise the URL is handed to whatever app can view it. Any exception, such
                    // as no app able to view the URI, is caught and logged rather than thrown out
                    // of the listener.
                    android.net.Uri uri = android.net.Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    if (DYEnvConfig.debug) {
                        e.printStackTrace();
                    }
                    StepLog.log(WEBVIEW_TAG, e.getMessage());
                }
            }
        });
    }

    private void initChromeClient() {
        chromeClient = new DYCommonWebChromeClient(getContext(), this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress first drives the bar, then reaches the callback with the same value.
                updateProgress(ProgressWebView.this, newProgress);
                if (getWebCoreCallbackOf(ProgressWebView.this) != null) {
                    getWebCoreCallbackOf(ProgressWebView.this).onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // super is not called, so when no callback is set nothing here grants or denies
                // the request.
                if (getWebCoreCallbackOf(ProgressWebView.this) != null) {
                    getWebCoreCallbackOf(ProgressWebView.this).onPermissionRequest(request);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (getWebCoreCallbackOf(ProgressWebView.this) != null) {
                    getWebCoreCallbackOf(ProgressWebView.this).onReceivedTitle(view, title);
                }
            }
        };
        setWebChromeClient(chromeClient);
    }

    private void initViewClient() {

        viewClient = new DYCommonWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getWebCoreCallbackOf(ProgressWebView.this) != null) {
                    getWebCoreCallbackOf(ProgressWebView.this).onPageFinished(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (getWebCoreCallbackOf(ProgressWebView.this) != null) {
                    getWebCoreCallbackOf(ProgressWebView.this).onPageStarted(view, url, favicon);
                }

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The request-based overload forwards only on M and later and only for the main
                // frame, so a failing subresource such as an image never reaches the callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (request.isForMainFrame()) {
                        if (getWebCoreCallbackOf(ProgressWebView.this) != null) {
                            getWebCoreCallbackOf(ProgressWebView.this).onReceivedError(request.getUrl(), error.getErrorCode(), error.getDescription());
                        }
                    }
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (getWebCoreCallbackOf(ProgressWebView.this) != null) {
                    // A true result from the callback claims the crash; otherwise the parent class
                    // decides the return value.
                    if (getWebCoreCallbackOf(ProgressWebView.this).onRenderProcessGone(view, detail)) {
                        return true;
                    }
                }
                return super.onRenderProcessGone(view, detail);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (getWebCoreCallbackOf(ProgressWebView.this) != null) {
                    // A true result from the callback takes over the navigation; otherwise the
                    // parent class decides whether the WebView loads the URL.
                    if (getWebCoreCallbackOf(ProgressWebView.this).shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The older overload forwards only below M, with a null URI since it has only a
                // string URL. On M and later the request-based overload does the forwarding, so
                // this path stays silent there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                if (getWebCoreCallbackOf(ProgressWebView.this) != null) {
                    getWebCoreCallbackOf(ProgressWebView.this).onReceivedError(null, errorCode, description);
                }
            }
        };
        setWebViewClient(viewClient);
    }

    /**
     * Static entry used by the chrome client; it only passes the value on to the instance method.
     */
    public static void updateProgress(final ProgressWebView webView, int progress) {
        webView.updateProgressBar(progress);
    }

    private void handleLoadUrl(String url) {
        StepLog.log("WebLog", "loadUrl:" + url);
        // Only the first load can attach the bridge, and only when JsInterfaceChecker accepts its
        // URL. If the first load goes to an unlisted domain, the page never gets the bridge, even
        // when later loads go to listed domains.
        if (firstLoad) {
            firstLoad = false;
            if (JsInterfaceChecker.isWhiteDomain(url)) {
                addDYBridge(url);
            }
        }
        if (lastLoadTime != 0) {
            lastLoadTime = System.currentTimeMillis();
        }

        // Script URLs from callSttCodeTransfer and callJsWithPrefix also pass through here via
        // loadUrl, but they do not start with http and so leave lastUrl and the bridge URL as they
        // were. An upper-case HTTPS scheme still matches because of toLowerCase.
        if (url != null && url.toLowerCase().startsWith("http")) {
            lastUrl = url;
            if (h5Bridge != null) {
                h5Bridge.setUrl(url);
            }
        }
    }

    private void updateProgressBar(int progress) {
        // With the bar disabled, progress is ignored entirely and the bar stays hidden.
        if (!progressEnabled) return;
        // At 100 the bar is filled, then hidden 500 ms later so the full bar shows briefly. Any
        // lower value shows the bar again if an earlier finish hid it.
        if (progress == 100) {
            progressBar.setProgress(progress);
            progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 500);
        } else {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void loadDataWithBaseURL(@Nullable String baseUrl, String data, @Nullable String mimeType, @Nullable String encoding, @Nullable String historyUrl) {
        // Runs the same bookkeeping as loadUrl on the base URL, which may be null; handleLoadUrl
        // skips its http check for null.
        handleLoadUrl(baseUrl);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // With webViewScroll on, reaching a horizontal edge lets parents intercept touches again,
        // so an enclosing scrolling parent can take over the gesture.
        if (webViewScroll && clampedX) {
            requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With webViewScroll on, each new touch first asks parents not to intercept, which keeps
        // the gesture in the WebView until onOverScrolled releases it.
        if (webViewScroll && event.getAction() == MotionEvent.ACTION_DOWN) {
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void loadUrl(String url) {
        handleLoadUrl(url);
        String origin = url;
        // An app-wide builder on WebViewInit may supply extra headers for this URL. Without a
        // builder, or when it returns null, the URL loads with no headers.
        WebViewInit.IBuildH5ExtraParams buildParams = WebViewInit.getInstance().getExtraParamsBuilder();
        Map<String, String> map = buildParams != null ? buildParams.buildExtraParams(origin, null) : null;
        if (map != null) {
            super.loadUrl(origin, map);
        } else {
            super.loadUrl(origin);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        handleLoadUrl(url);
        WebViewInit.IBuildH5ExtraParams buildParams = WebViewInit.getInstance().getExtraParamsBuilder();
        // Without a builder the caller's headers pass through unchanged; with one, the builder
        // receives them and its result replaces them.
        Map<String, String> map = !(buildParams != null) ? additionalHttpHeaders : buildParams.buildExtraParams(url, additionalHttpHeaders);
        super.loadUrl(url, map);
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleBackPress() {
        boolean isExit = false;
        // Returns true whenever a callback is set; the callback's own return value is not used.
        if (callback != null) {
            callback.handleBackPress();
            isExit = true;
        }
        return isExit;
    }

    public void setFullScreenOrientation(int orientation) {
        chromeClient.setFullScreenOrientation(orientation);
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            // Any Throwable from the platform call is printed and swallowed, so it never reaches
            // the caller.
            super.setOverScrollMode(mode);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setProgressEnable(boolean progressEnable) {
        // Disabling also makes updateProgressBar ignore later progress until the bar is enabled
        // again.
        this.progressEnabled = progressEnable;
        if (progressBar != null) {
            progressBar.setVisibility(progressEnable ? VISIBLE : GONE);
        }
    }

    public void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * The hosting screen must pass its activity results here so the chrome client can complete a
     * file chooser it started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (chromeClient != null) {
            chromeClient.handleFileChooserResult(requestCode, resultCode, intent);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel. At density 3.0, 2dp gives 6.0 + 0.5 = 6.5, cast to 6; at
        // density 1.5 it gives 3.0 + 0.5 = 3.5, cast to 3.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public ProgressBar getProgressbar() {
        return progressBar;
    }

    public void addBridgeClass(Class bridgeClazz) {
        // Does nothing when no bridge was attached on the first load.
        if (h5Bridge != null) {
            h5Bridge.getMsgHandler().register(bridgeClazz);
        }
    }

    public void releaseWebView() {
        // Detaches from the parent before tearing down; the cast assumes the parent is a
        // ViewGroup.
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
        stopLoading();
        // Script is turned off and both interface names are removed before destroy, which comes
        // last; the view must not be used after this call.
        getSettings().setJavaScriptEnabled(false);
        removeJavascriptInterface("Command");
        removeJavascriptInterface(DY_BRIDGE_NAME);
        clearHistory();
        clearView();
        removeAllViews();
        destroy();
    }

    private void initWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Keeps the default user agent and appends two client identifiers to it.
        settings.setUserAgentString(settings.getUserAgentString() + ", Douyu_Android, Trendybox_Android");

        settings.setSupportZoom(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // Caching is off in every build, not only under the debug switch in initWebView.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setTextZoom(100);
        settings.setAllowContentAccess(true);
        // File URLs cannot be read, while content URIs can.
        settings.setAllowFileAccess(false);
        //禁止file协议下的跨源访问
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Compatibility mode lets a secure page load some insecure subresources, as defined by
        // WebSettings.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Third-party cookies are accepted for this view only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
    }

    public void sendMsgEvent(H5MsgEvent event) {
        // A null event or empty content sends nothing.
        if (event == null || TextUtils.isEmpty(event.msgContent)) {
            return;
        }
        int len = event.msgContent.length();
        int cursor = 0;
        String version = String.valueOf(System.currentTimeMillis());
        // Cuts the content into 800-character chunks that share one timestamp version, and flags
        // only the last with isLast. For 2000 characters, chunks 0-800 and 800-1600 go with flag
        // 0, then 1600-2000 with flag 1. An exception ends the loop, so the remaining chunks,
        // including the last, are not sent.
        while (cursor * 800 < len) {
            int cstart = cursor * 800;
            cursor += 1;
            int cend = cursor * 800;
            if (cend > len) {
                cend = len;
            }
            try {
                if (cend == len) {
                    callSttCodeTransfer(this, event.msgContent.substring(cstart, cend), version, true);
                } else {
                    callSttCodeTransfer(this, event.msgContent.substring(cstart, cend), version, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    public void sendFuncMsgEvent(H5FuncMsgEvent event) {
        if (event == null) {
            return;
        }
        String param = event.getFuncParam();
        // A null parameter becomes empty, so len is 0, the loop never runs and no call is made at
        // all.
        if (param == null) {
            param = "";
        }
        int len = param.length();
        int cursor = 0;
        String version = String.valueOf(System.currentTimeMillis());
        // Uses the same 800-character chunking as sendMsgEvent. Each chunk repeats the tag,
        // function name, version and the event's prefix, and only the last carries flag 1.
        while (cursor * 800 < len) {
            int cstart = cursor * 800;
            cursor += 1;
            int cend = cursor * 800;
            if (cend > len) {
                cend = len;
            }
            try {
                if (cend == len) {
                    callJsWithPrefix(this, event.funcTag, event.funcName, param.substring(cstart, cend), version, true, event.getCallPrefix());
                } else {
                    callJsWithPrefix(this, event.funcTag, event.funcName, param.substring(cstart, cend), version, false, event.getCallPrefix());
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    private void addDYBridge(String url) {
        // Registers the bridge under DY_BRIDGE_NAME; releaseWebView removes it by the same name.
        h5Bridge = new DYH5Bridge(this, url);
        addJavascriptInterface(h5Bridge, DY_BRIDGE_NAME);
    }

    public static void callSttCodeTransfer(WebView webView, String text, String version, boolean isLast) {
        // Empty text sends nothing. For text abc, version 123 and the last chunk, this builds
        // javascript:DYJSBridge.sttcodeTransfer('abc',123,1); version and flag are written
        // unquoted, as numbers.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(version)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:DYJSBridge.sttcodeTransfer(");
        sb.append("'").append(escapeJsString(text)).append("'");
        sb.append(",").append(version);
        sb.append(",").append(isLast ? "1" : "0");
        sb.append(")");
        String res = sb.toString();
        try {
            // On a ProgressWebView this calls the overridden loadUrl, so the script URL is logged,
            // passes through handleLoadUrl and may be given extra headers.
            webView.loadUrl(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void callJsWithPrefix(WebView webView, String functag, String func, String param, String version, boolean isLast, String callPrefix) {
        // An empty param sends nothing. callPrefix supplies the opening. With the default prefix,
        // tag t, func f, param p, version 123 and the last chunk, the result is
        // javascript:clientCallJs('t','f','p',123,1).
        if (TextUtils.isEmpty(param) || TextUtils.isEmpty(version)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(callPrefix);
        sb.append("'").append(escapeJsString(functag)).append("'");
        sb.append(",'").append(escapeJsString(func)).append("'");
        sb.append(",'").append(escapeJsString(param)).append("'");
        sb.append(",").append(version);
        sb.append(",").append(isLast ? "1" : "0");
        sb.append(")");
        String res = sb.toString();
        try {
            webView.loadUrl(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String escapeJsString(String value) {
        // Null becomes the text null, which then sits inside the quotes as the string 'null'.
        if (value == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Backslash, both quote marks, newline and carriage return get two-character escapes,
            // so the value cannot close its single-quoted literal early or break its line.
            switch (c) {
                case '\\':
                    out.append("\\\\");
                    break;
                case '\'':
                    out.append("\\'");
                    break;
                case '"':
                    out.append("\\\"");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                default:
                    // Other control characters, %, <, >, and U+2028 and U+2029, which JavaScript
                    // treats as line terminators, become a backslash-u escape padded to four hex
                    // digits. For example, < is 0x3c, hex 3c, written as u003c after the
                    // backslash; a tab, 0x9, becomes u0009.
                    if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                        String hex = Integer.toHexString(c);
                        out.append("\\u");
                        for (int k = hex.length(); k < 4; k++) {
                            out.append('0');
                        }
                        out.append(hex);
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

    public static class H5MsgEvent {
        public final Set<Integer> hashes;
        public final String msgContent;

        public H5MsgEvent(Set<Integer> hashes, String content) {
            this.hashes = hashes;
            this.msgContent = content;
        }
    }

    public static class H5FuncMsgEvent {

        /**
         * Default opening used by callJsWithPrefix; setCallPrefix can select
         * NATIVE_CALLBACK_PREFIX or another opening instead.
         */
        public static final String CLIENT_CALL_JS_PREFIX = "javascript:clientCallJs(";


        public static final String NATIVE_CALLBACK_PREFIX = "javascript:nativeCallBack(";
        public static final String FUNC_TAG_KEY = "functag";
        public static final String FUNC_KEY = "func";
        public static final String PARAM_KEY = "param";
        /**
         * One shared empty set serves as the default for every event, so adding to it would change
         * the default for all of them.
         */
        public static final HashSet<Integer> DEFAULT_HASHES = new HashSet<>();

        public final String funcName;
        public final String funcTag;

        public String funcParam;

        /**
         * Held weakly so an event does not keep an activity alive; getActivity returns null once
         * the activity is collected.
         */
        public WeakReference<Activity> activityRef;

        public Set<Integer> webViewHashes = DEFAULT_HASHES;

        public String callPrefix = CLIENT_CALL_JS_PREFIX;


        public H5FuncMsgEvent(String tag, String func) {
            this.funcName = func;
            this.funcTag = tag;

        }

        public void setWebViewHashes(Set<Integer> webViewHash) {
            // Null maps to the shared default set, so getWebViewHashes never returns null.
            this.webViewHashes = webViewHash == null ? DEFAULT_HASHES : webViewHash;
        }

        public String getFuncParam() {
            return funcParam;
        }

        public String getCallPrefix() {
            return callPrefix;
        }

        public Set<Integer> getWebViewHashes() {
            return webViewHashes;
        }

        @Override
        public String toString() {
            return "H5FuncMsgEvent{" +
                    "funcTag='" + funcTag + '\'' +
                    ", funcName='" + funcName + '\'' +
                    ", funcParam='" + funcParam + '\'' +
                    ", webViewHash=" + webViewHashes +
                    '}';
        }

        public void setCallPrefix(String callPrefix) {
            this.callPrefix = callPrefix;
        }

        public H5FuncMsgEvent setFuncParam(String funcParam) {
            // Returns this so that creating an event and setting its parameter can be chained.
            this.funcParam = funcParam;
            return this;
        }

        public void setActivity(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public Activity getActivity() {
            return activityRef.get();
        }
    }

    public void setWebViewScroll(boolean webViewScroll) {
        this.webViewScroll = webViewScroll;
    }

    /**
     * Receiver for H5FuncMsgEvent objects; the activity variant is deprecated, and the event
     * itself can carry the activity through setActivity.
     */
    public interface IjsHandler {

        @Deprecated
        void onJsMessageWithActivity(Activity activity, ProgressWebView.H5FuncMsgEvent event);

        void onJsMessage(ProgressWebView.H5FuncMsgEvent event);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Each client installed through this method, including the one from the constructor, gets
        // JsInterfaceChecker's whitelist as read at install time, but only if it is a
        // BasicWebViewClient.
        if (client instanceof BasicWebViewClient) {
            ((BasicWebViewClient) client).setWhiteDomains(JsInterfaceChecker.getWhiteDomains());
        }
        super.setWebViewClient(client);
    }

    public static WebCoreCallback getWebCoreCallbackOf(ProgressWebView progressWebView) {
        return progressWebView.webCoreCallback;
    }

    public void setWebCoreCallback(WebCoreCallback webCoreCallback) {
        this.webCoreCallback = webCoreCallback;
    }

    public void callNativeJs(String methodName, Object data) {
        // Wraps data with error 0 and no message, then sends it through dispatchNativeCall.
        NativeCallJSBean nativeCallJSBean = new NativeCallJSBean();
        nativeCallJSBean.methodName = methodName;
        NativeCallJSArgsBean<Object> nativeCallJSArgsBean = new NativeCallJSArgsBean<>();
        nativeCallJSArgsBean.error = 0;
        nativeCallJSArgsBean.dada = data;
        nativeCallJSBean.arguments = nativeCallJSArgsBean;
        dispatchNativeCall(this, nativeCallJSBean);
    }

    public void callNativeJsWithError(String methodName, Object data, int error, String message) {
        NativeCallJSBean nativeCallJSBean = new NativeCallJSBean();
        nativeCallJSBean.methodName = methodName;
        NativeCallJSArgsBean<Object> nativeCallJSArgsBean = new NativeCallJSArgsBean<>();
        // Like callNativeJs, but carries the given error code and message alongside the data.
        nativeCallJSArgsBean.error = error;
        nativeCallJSArgsBean.dada = data;
        nativeCallJSArgsBean.message = message;
        nativeCallJSBean.arguments = nativeCallJSArgsBean;
        dispatchNativeCall(this, nativeCallJSBean);
    }

    public static void dispatchNativeCall(WebView web_view, NativeCallJSBean data) {
        // fastjson turns the bean into one string, which is passed quoted and escaped to the
        // page's nativeCallJS, so the page receives JSON text rather than an object.
        evaluateJsFunction(web_view, "nativeCallJS", JSON.toJSONString(data));
    }

    public static void evaluateJsFunction(WebView webview, String funcName, Object... args) {
        if (webview == null) {
            Log.e(WEBVIEW_TAG, "webView is null...");
            return;
        }
        // Builds a guarded call. For funcName f and arguments x and 2, it produces
        // javascript:if(f){f('x',2);}else{console.log('function f not found.')}.
        StringBuilder funcBuilder = new StringBuilder();
        funcBuilder.append(JAVASCRIPT_PREFIX);
        funcBuilder.append("if(");
        funcBuilder.append(funcName);
        funcBuilder.append("){");
        funcBuilder.append(funcName);
        funcBuilder.append("(");
        if (args != null) {
            boolean first = true;
            for (Object arg : args) {
                if (!first) {
                    funcBuilder.append(",");
                }
                // String arguments are quoted and escaped. Anything else is appended in its string
                // form, so numbers and booleans stay literals and a null argument becomes null.
                if (arg instanceof String) {
                    funcBuilder.append("'");
                    funcBuilder.append(escapeJsString((String) arg));
                } else {
                    funcBuilder.append(arg);
                }
                if (arg instanceof String) {
                    funcBuilder.append("'");
                }
                first = false;
            }
        }
        funcBuilder.append(");}else{console.log('function ");
        funcBuilder.append(funcName);
        funcBuilder.append(" not found.')}");
        String jsFun = funcBuilder.toString();
        jsFun.toString();
        webview.evaluateJavascript(jsFun, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String result) {
                onResult(result);
            }

            public void onResult(String result) {

            }
        });
    }
}
