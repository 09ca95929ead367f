/*
 * Calls a named JavaScript function in a WebView with literal arguments and passes the function's
 * return value to an optional callback. invoke builds a "javascript:" snippet that calls the
 * function only when it is defined and otherwise logs to the console. escapeJsString keeps each
 * string argument inside its single-quoted literal.
 */
package com.evmeto.module.h5.basic.utils;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

public class JsMethodInvoker {

    public static PatchRedirect patchRedirect;//HuskarAop插桩标识

    public static final String TAG = "JsMethodInvoker";
    public static final String JS_PREFIX = "javascript:";

    public static void invoke(final WebView webView, final String functionName, final ValueCallback<String> valueCallback, Object... params) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{webView, functionName, valueCallback, params}, null, patchRedirect, true, "58230ffa", new Class[]{WebView.class, String.class, ValueCallback.class, Object[].class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }

        // With a null WebView the method only logs, and valueCallback is never called.
        if (null == webView) {
            MasterLog.info(TAG, "webView is null...");
            return;
        }
        StringBuilder addBuilder = new StringBuilder();
        addBuilder.append(JS_PREFIX);
        // The call sits behind a truthiness test, so an undefined function takes the else branch
        // and logs instead of throwing in the page.
        addBuilder.append("if(");
        addBuilder.append(functionName);
        addBuilder.append("){");
        addBuilder.append(functionName);
        addBuilder.append("(");
        // Example: invoke(wv, "f", cb, "a'b", 3) builds
        // javascript:if(f){f('a\'b',3);}else{console.log('function f not found.')}. Non-String
        // values are appended as their text form, so a null element becomes the bare word null.
        if (null != params) {
            boolean first = true;
            for (Object param : params) {
                if (!first) {
                    addBuilder.append(",");
                }
                boolean isStringParam = param instanceof String;
                if (isStringParam) {
                    addBuilder.append("'");
                }
                addBuilder.append(isStringParam ? escapeJsString((String) param) : param);
                if (isStringParam) {
                    addBuilder.append("'");
                }
                first = false;
            }
        }
        addBuilder.append(");");
        addBuilder.append("}else{");
        addBuilder.append("console.log('");
        addBuilder.append("function ");
        addBuilder.append(functionName);
        addBuilder.append(" not found.");
        addBuilder.append("')");
        addBuilder.append("}");

        // The inner callback logs the script's result, which evaluateJavascript delivers as a
        // JSON-encoded string, and then forwards it when a callback was given.
        webView.evaluateJavascript(addBuilder.toString(), new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {
                if (PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "2384ba32", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                DYLog.debug(TAG, "Thread[" + Thread.currentThread().getName() + "] js method " + functionName + " return: " + value);
                if (null != valueCallback) {
                    valueCallback.onReceiveValue(value);
                }
            }
        });
    }

    /**
     * 转义单引号字符串字面量中的特殊字符
     */
    private static String escapeJsString(String value) {
        // Backslashes are replaced first so the backslashes added later for quotes and line breaks
        // are not doubled again. For example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

}
