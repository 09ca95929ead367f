/*
 * Flattens a NetworkLogBean describing one network request into a JSON string for DYLog.info under
 * the Net tag. toJsonString copies timings, status and error codes, network and server details and
 * headers, renaming most bean fields to shorter log keys.
 */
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

    public static String toJsonString(NetworkLogBean bean) {
        JSONObject jsonObject = new JSONObject();

        // A JSONException stops the remaining puts, but the object built so far is still returned,
        // so the output can lack later keys.
        try {
            // Examples of the key mapping: netLib is written as clientType, totalTime as callTime,
            // connectTime as TCPTime and requestSize as requestBodyLength.
            jsonObject.put("clientType", bean.netLib);
            jsonObject.put("code", bean.statusCode);
            jsonObject.put("errorCode", bean.errorCode);
            jsonObject.put("callTime", bean.totalTime);
            jsonObject.put("callStartTime", bean.startTime);
            jsonObject.put("DNSTime", bean.dnsTime);
            jsonObject.put("TCPTime", bean.connectTime);
            jsonObject.put("TLSTime", bean.TLSTime);
            jsonObject.put("requestTime", bean.requestTime);
            jsonObject.put("responseTime", bean.responseTime);
            jsonObject.put("cdn", bean.cdn);
            jsonObject.put("networkType", bean.netType);
            jsonObject.put("url", bean.url);
            jsonObject.put("error", bean.error);
            jsonObject.put("operator", bean.operator);
            jsonObject.put("ip", bean.serverIp);
            jsonObject.put("requestHeader", bean.requestHeader);
            jsonObject.put("responseHeader", bean.responseHeader);
            jsonObject.put("connectIP", bean.serverIp);
            jsonObject.put("locDNS", bean.locDNS);
            jsonObject.put("requestBodyLength", bean.requestSize);
        } catch (JSONException e) {
        }

        return jsonObject.toString();
    }

}
