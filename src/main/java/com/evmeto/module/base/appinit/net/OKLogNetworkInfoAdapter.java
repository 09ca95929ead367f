package com.evmeto.module.base.appinit.net;

import com.evmeto.lib.dylog.bean.NetworkLogBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.net.eventlistener.DYNetworkInfoAdapter;
import com.evmeto.sdk.net.eventlistener.DYTelephonyManager;
import com.evmeto.sdk.net.eventlistener.NetworkInfo;
import com.evmeto.sdk.net.utils.DYEncryptionUtil;

import okhttp3.HttpUrl;

public class OKLogNetworkInfoAdapter implements DYNetworkInfoAdapter {
    public static PatchRedirect patchRedirect;

    @Override
    public Object adapt(NetworkInfo networkInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{networkInfo}, this, patchRedirect, false, "557e4370", new Class[]{NetworkInfo.class}, Object.class);
        return proxy.isSupport ? proxy.result : toLogBean(networkInfo);
    }

    public NetworkLogBean toLogBean(NetworkInfo info) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info}, this, patchRedirect, false, "557e4370", new Class[]{NetworkInfo.class}, NetworkLogBean.class);
        if (proxy.isSupport) {
            return (NetworkLogBean) proxy.result;
        }
        NetworkLogBean bean = new NetworkLogBean();
        bean.netLib = "okhttp";
        bean.endTime = info.getEndTime();
        bean.startTime = info.getStartTime();
        bean.totalTime = info.getTotalTime();
        bean.dnsTime = info.getDnsTime();
        bean.connectTime = info.getConnectTime();
        long requestBodyTime = info.getRequestBodyTime();
        long requestHeadersTime = info.getRequestHeadersTime();
        // Only the sum is checked. For example, body 3 and headers 4 give 7; both at -1 give -2,
        // which is stored as -1. One negative part next to a larger positive one still yields a
        // positive sum.
        if (requestBodyTime + requestHeadersTime >= 0) {
            bean.requestTime = requestBodyTime + requestHeadersTime;
        } else {
            bean.requestTime = -1L;
        }
        long responseBodyTime = info.getResponseBodyTime();
        long responseHeadersTime = info.getResponseHeadersTime();
        // Same rule as the request time: a negative sum of body and header times is stored as -1.
        if (responseBodyTime + responseHeadersTime >= 0) {
            bean.responseTime = responseBodyTime + responseHeadersTime;
        } else {
            bean.responseTime = -1L;
        }
        // The numeric network type is turned into its display name by DYTelephonyManager.
        bean.netType = DYTelephonyManager.getNetTypeName(info.getNetType());
        String url = info.getUrl();
        // The prefix is replaced with the host query value. client_sys is added, and host,
        // retryTimes, name_time and auth_position are removed. If the result cannot be parsed, the
        // original URL is kept.
        if (url.startsWith("https://tmd")) {
            String host = HttpUrl.get(url).queryParameter("host");
            if (host != null) {
                HttpUrl httpUrl = HttpUrl.parse(url.replaceAll("https://tmd", host));
                if (httpUrl != null) {
                    url = httpUrl.newBuilder()
                            .addQueryParameter("client_sys", DYEncryptionUtil.clientSys)
                            .removeAllQueryParameters("host")
                            .removeAllQueryParameters("retryTimes")
                            .removeAllQueryParameters("name_time")
                            .removeAllQueryParameters("auth_position")
                            .build().toString();
                }
            }
        }
        bean.url = url;
        bean.statusCode = info.getStatusCode();
        bean.method = info.getMethod();
        bean.serverIp = info.getServerIp();
        bean.requestSize = info.getRequestSize();
        bean.responseSize = info.getResponseSize();
        // When there is no error, bean.error is left at whatever value a new NetworkLogBean holds,
        // instead of being set to a text.
        if (info.getError() != null) {
            bean.error = info.getError().toString();
        }
        bean.protocol = info.getProtocol();
        bean.secureConnectTime = info.getSecureConnectTime();
        return bean;
    }
}
