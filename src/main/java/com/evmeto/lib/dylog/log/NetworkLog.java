package com.evmeto.lib.dylog.log;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.dylog.bean.NetworkLogBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求监控
 *
 */

public class NetworkLog {

    public static final String TAG = "Net";

    /**
     * 记录一次请求
     * @param bean
     */
    @Deprecated
    public static void log(NetworkLogBean bean) {
        DYLog.info(TAG, toJsonString(bean));
    }

    /**
     * Writes every bean field under a fixed key. Null fields are left out, and a null bean throws
     * NullPointerException.
     */
    public static String toJsonString(NetworkLogBean bean) {
        JSONObject jsonObject = new JSONObject();

        // Only JSONException is caught. If one put fails, the keys after it are skipped and the
        // partial object is still returned.
        try {
            jsonObject.put("clientType", bean.clientType);
            jsonObject.put("code", bean.code);
            jsonObject.put("errorCode", bean.errorCode);
            jsonObject.put("callTime", bean.callTime);
            jsonObject.put("callStartTime", bean.callStartTime);
            jsonObject.put("DNSTime", bean.DNSTime);
            jsonObject.put("TCPTime", bean.TCPTime);
            jsonObject.put("TLSTime", bean.TLSTime);
            jsonObject.put("requestTime", bean.requestTime);
            jsonObject.put("responseTime", bean.responseTime);
            jsonObject.put("cdn", bean.cdn);
            jsonObject.put("networkType", bean.networkType);
            jsonObject.put("url", bean.url);
            jsonObject.put("error", bean.error);
            jsonObject.put("operator", bean.operator);
            jsonObject.put("ip", bean.ip);
            jsonObject.put("requestHeader", bean.requestHeader);
            jsonObject.put("responseHeader", bean.responseHeader);
            jsonObject.put("connectIP", bean.connectIP);
            jsonObject.put("locDNS", bean.locDNS);
            jsonObject.put("requestBodyLength", bean.requestBodyLength);
        } catch (JSONException e) {
        }

        return jsonObject.toString();
    }

}
