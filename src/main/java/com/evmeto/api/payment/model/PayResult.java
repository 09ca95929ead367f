/*
 * Parses a semicolon-separated payment result string into resultStatus, result and memo, each
 * taken from a part shaped like key={value}. The getters return the parsed fields.
 */
package com.evmeto.api.payment.model;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 提供支付结果解析辅助类
 */
public class PayResult{

    public String resultStatus;
    public String result;
    public String memo;
    public static PatchRedirect patchRedirect;

    public PayResult(String rawResult) {

        // Null or empty input leaves all three fields null.
        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = extractValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = extractValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = extractValue(resultParam, "memo");
            }
        }
    }

    /**
     * Takes the text after key={ up to the last }. For "memo={ok}" and key memo, the start is 0+6
     * and the end is 8, giving "ok". Any exception, such as a missing closing brace making the end
     * -1, yields an empty string. PatchProxy.proxy is checked first.
     */
    private String extractValue(String content, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, key}, this, patchRedirect, false, "6daec18c", new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        try {
            String prefix = key + "={";
            return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
        } catch (Exception e) {
            return "";
        }
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

}
