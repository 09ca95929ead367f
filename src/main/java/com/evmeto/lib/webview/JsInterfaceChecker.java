/*
 * Decides whether a url's host may be given JS interfaces by matching it against an allow list of
 * hosts. getWhiteDomains loads that list once from the JSON string stored under
 * H5DyKV.whiteDomainListKey in the H5DyKV.kvName store. It falls back to the built-in
 * defaultWhiteDomains when the stored value is absent or empty and caches the result in the static
 * whiteDomains. isWhiteDomain parses the url, accepts only https with a listed host, and logs
 * every rejection.
 */
package com.evmeto.lib.webview;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKV;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class JsInterfaceChecker {
    public static PatchRedirect patchRedirect;

    public static final String logTag = "WebLog";
    /**
     * Hosts only, with no scheme or port; matching is exact, so a subdomain of a listed host is
     * not covered.
     */
    public static final String[] defaultWhiteDomains = {
            "m.streamsite.example",
            "vmobile.streamsite.example",
            "www.streamsite.example",
            "capi.streamcdn.example",
            "apiv2.streamcdn.example",
            "www.streamtv.example",
            "gou.streamsite.example",
            "m.gou.streamsite.example",
            "passport.streamsite.example",
            "werewolf.streamsite.example",
            "yubam.streamsite.example",
            "wolfstatic.streamsite.example",
            "msgm.streamsite.example",
            "openapi.streamsite.example",
            "h5jigsawpuzzle.streamcdn.example",
            "goldenplaym.streamsite.example",
            "h5-builder.streamcdn.example",
            "mp.streamsite.example",
            "s.streamsite.example",
            "kefu.streamsite.example",
            "shark2.streamcdn.example",
            "h5-builder.streamcdn.example",
            "cloudgame.streamsite.example",
            "ybm.streamsite.example",
            "v.streamsite.example",
            "sta-op.streamcdn.example",
            "mclubwap.streamsite.example",
            "staticlive.streamcdn.example",
            "shark.streamcdn.example",
            "res.streamcdn.example",
            "www.devhost.example",
            "live.devhost.example",
            "mobilelive.devhost.example",
            "icslive.devhost.example",
            "webconflive.devhost.example",
            "yubadev.devhost.example",
            "msg-dev.devhost.example",
            "accplaydev.devhost.example",
            "passportlive.devhost.example",
            "paylive.devhost.example",
            "webconftrunk.devhost.example",
            "staging.devhost.example",
            "msg.devhost.example",
            "accplay.devhost.example",
            "mobiletrunk.devhost.example",
            "passport.devhost.example",
            "pay.devhost.example",
            "webconf.streamcdn.example",
            "yuba.streamsite.example",
            "msg.streamsite.example",
            "accplay.streamsite.example",
            "cz.streamsite.example",
            "sta-op-test.streamcdn.example"
    };
    /**
     * 缓存的白域名
     */
    public static List<String> whiteDomains;

    /**
     * 是否是白域名
     */
    public static boolean isWhiteDomain(String url) {
        // Starts false, so a malformed url ends up rejected and logged.
        boolean isWhite = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, "6483ef2d", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupport) {
            return (boolean) proxyResult.result;
        }

        try {
            URL mUrl = new URL(url);
            String host = mUrl.getHost();
            // Only https urls qualify; the host is then compared case-sensitively, and port, path
            // and query are ignored.
            isWhite = "https".equals(mUrl.getProtocol()) && getWhiteDomains().contains(host);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Only rejections are logged, with the full url.
        if (!isWhite) {
            StepLog.log(logTag, "不能添加JS接口：" + url);
        }
        return isWhite;
    }

    /**
     * 获取所有白域名
     * 获取 KV中的白名单
     */
    public static List<String> getWhiteDomains() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, null, patchRedirect, true, "40fdc061", new Class[]{}, List.class);
        if (proxyResult.isSupport) {
            return (List<String>) proxyResult.result;
        }
        // Once set, the cached list is returned for the life of the process, so later changes to
        // the KV value are not seen.
        if (whiteDomains != null) {
            return whiteDomains;
        }
        // The stored value is expected to be a JSON array of host strings, e.g.
        // ["a.example","b.example"].
        String json = DYKV.getInstance(H5DyKV.kvName).getString(H5DyKV.whiteDomainListKey);
        if (!TextUtils.isEmpty(json)) {
            //尝试从KV中提取白域名
            whiteDomains = JSON.parseArray(json, String.class);
        }
        // Covers a missing KV value and one that parses to null or an empty array; the fallback is
        // a fixed-size list backed by defaultWhiteDomains, so it cannot grow or shrink.
        if (whiteDomains == null || whiteDomains.isEmpty()) {
            //默认使用内置的白域名
            whiteDomains = Arrays.asList(defaultWhiteDomains);
        }
        return whiteDomains;
    }
}
