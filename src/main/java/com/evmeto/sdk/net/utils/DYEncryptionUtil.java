/*
 * Two groups of static helpers with no shared state. The device string is rebuilt from uuid and
 * app version on every call. A signed URL is built by joining the parameter lists, encoding the
 * values and appending an MD5 of the joined query.
 */
package com.evmeto.sdk.net.utils;

import android.util.Base64;

import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYUUIDUtils;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The device header the app's requests carry ("User-Device": Base64 of uuid|v<version>) and the
 * signed query strings of the passport calls (parameters in order, then sign = MD5 of them).
 */
public class DYEncryptionUtil {
    public static final String clientSys = "android";

    public static String getDeviceId() {
        return DYUUIDUtils.getUuid();
    }

    public static String getUserDevice() {
        String userDevice = getDeviceId() + "|v" + DYAppUtils.getVersionName();
        // NO_WRAP keeps the Base64 text on one line, as a header value needs; the bytes come from
        // the platform's default charset.
        return new String(Base64.encode(userDevice.getBytes(), Base64.NO_WRAP));
    }

    /**
     * getAuthParam, getSignHeader and getEncryptionKey all return exactly getUserDevice().
     */
    public static String getAuthParam() {
        return getUserDevice();
    }

    public static String getSignHeader() {
        return getUserDevice();
    }

    public static String getEncryptionKey() {
        return getUserDevice();
    }

    /**
     * path (ending in '?') followed by the parameters and, last, their sign.
     */
    public static String buildSignedUrl(String path, List<SdkNetParameterBean> extraParams, List<SdkNetParameterBean> params) {
        // params go first and extraParams after them, the reverse of the argument order, and that
        // order is what gets signed.
        List<SdkNetParameterBean> all = new ArrayList<>();
        if (params != null) {
            all.addAll(params);
        }
        if (extraParams != null) {
            all.addAll(extraParams);
        }
        StringBuilder query = new StringBuilder();
        for (SdkNetParameterBean bean : all) {
            // Null beans and beans with a null value are skipped entirely, so they add to neither
            // the query nor the sign.
            if (bean == null || bean.value == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            // Only values are URL-encoded, with a space becoming '+'; keys go in as given. E.g.
            // a=1 and b="x y" give a=1&b=x+y.
            query.append(bean.key).append('=').append(encode(bean.value));
        }
        // The sign covers the encoded query text without the path; with no parameters the result
        // is the path followed directly by sign=.
        String sign = md5(query.toString());
        return path + query + (query.length() > 0 ? "&" : "") + "sign=" + sign;
    }

    public static String signUrl(String path, List<SdkNetParameterBean> extraParams, List<SdkNetParameterBean> params) {
        return buildSignedUrl(path, extraParams, params);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Returns the lowercase hex of the UTF-8 MD5, two digits per byte and 32 characters in all;
     * any failure yields an empty string instead of an exception.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
