/*
 * WebChromeClient that hands fullscreen custom views and file choosing to two helpers and logs
 * page console output. The constructor builds a FileChooserHelper and a FullScreenCustomViewHelper
 * from the same context; the fullscreen helper is bound to the WebView, which the client also
 * keeps for logging its current url. File chooser requests from onShowFileChooser and from three
 * openFileChooser signatures all end at fileChooserHelper. Activity results reach that helper
 * through handleFileChooserResult. Each method first consults PatchProxy.proxy and returns early
 * when it reports isSupport.
 */
package com.evmeto.lib.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.webview.helper.FileChooserHelper;
import com.evmeto.lib.webview.helper.FullScreenCustomViewHelper;

public class DYCommonWebChromeClient extends WebChromeClient {
    public static PatchRedirect patchRedirect;

    public final FileChooserHelper fileChooserHelper;
    public final FullScreenCustomViewHelper fullScreenHelper;
    public final WebView webView;

    public DYCommonWebChromeClient(Context context, WebView webView) {
        fileChooserHelper = new FileChooserHelper(context);
        fullScreenHelper = new FullScreenCustomViewHelper(context, webView);
        // Kept only so console logs can name the page's current url.
        this.webView = webView;
    }

    /**
     * 设置该页面全屏播放的方向
     */
    public void setFullScreenOrientation(int requestedOrientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestedOrientation)}, this, patchRedirect, false, "951eb829", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Passed unchanged to the fullscreen helper.
        fullScreenHelper.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{consoleMessage}, this, patchRedirect, false, "65059d80", new Class[]{ConsoleMessage.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        //打印误差告警日志
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR
                || consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING
                || consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.LOG) {
            // ERROR, WARNING and LOG messages are logged with the current page url and the source
            // line; TIP and DEBUG messages are not logged.
            StepLog.log("WebLog", "Console:loadUrl:" + webView.getUrl() + " at line:"
                    + consoleMessage.lineNumber() + " msg:" + consoleMessage.message());
        }
        // Whatever is logged, the super result is returned, so default console handling still
        // applies.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onHideCustomView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dd6afa39", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // In both custom-view callbacks super runs before the helper.
        super.onHideCustomView();
        fullScreenHelper.onHideCustomView();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{view, callback}, this, patchRedirect, false, "37445da6", new Class[]{View.class, CustomViewCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onShowCustomView(view, callback);
        fullScreenHelper.onShowCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView, filePathCallback, fileChooserParams}, this, patchRedirect, false, "55e53c4e", new Class[]{WebView.class, ValueCallback.class, FileChooserParams.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (Boolean) proxyResult.result;
        }
        // Returning true tells WebView the app now owns filePathCallback and will deliver the
        // chosen Uris through it; fileChooserParams, such as accept types, is not used.
        fileChooserHelper.openFileChooserImplForAndroid5(filePathCallback);
        return true;
    }

    /**
     * This overload and the two below serve older single-Uri chooser signatures; each ignores
     * acceptType and capture and passes only the callback on.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        if (PatchProxy.proxy(new Object[]{valueCallback}, this, patchRedirect, false, "ecb49aa4", new Class[]{ValueCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        fileChooserHelper.openFileChooserImpl(valueCallback);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        if (PatchProxy.proxy(new Object[]{valueCallback, acceptType}, this, patchRedirect, false, "bc04b288", new Class[]{ValueCallback.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        fileChooserHelper.openFileChooserImpl(valueCallback);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if (PatchProxy.proxy(new Object[]{valueCallback, acceptType, capture}, this, patchRedirect, false, "6dbe1263", new Class[]{ValueCallback.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        fileChooserHelper.openFileChooserImpl(valueCallback);
    }

    public void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "5b4d5042", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Without this forwarding, fileChooserHelper never sees the activity result.
        fileChooserHelper.onActivityResult(requestCode, resultCode, data);
    }
}
