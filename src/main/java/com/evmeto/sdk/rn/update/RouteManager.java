/*
 * Maps route names to target names read from a routeMap.json file and uses them to find the bundle
 * that serves a route. loadRouteMap fills routeMap, keyed by each entry's lowercased b field;
 * resolveRoute and resolveModuleName look names up case-insensitively, and findBundle turns the
 * resolved module name into a DYBundle. All reads and writes of routeMap lock the map itself. Each
 * method first returns early with PatchProxy.proxy's result when isSupport is set.
 */
package com.evmeto.sdk.rn.update;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.rn.utils.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouteManager {
    public static PatchRedirect patchRedirect;

    public static final String TAG = "ReactNativeJS";

    public static final String ROUTE_MAP_FILE = "routeMap.json";

    public final Map<String, RouteInfo> routeMap = new HashMap();

    /**
     * Takes the c value when the lowercased name has a route, else the name itself, then keeps the
     * text before the first dot, lowercased. Example: "Live.Room" with no route gives "live"; a
     * route whose c is "Home.Index" gives "home". A null name throws inside the try, is logged and
     * yields null.
     */
    private String resolveModuleName(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "009e7847", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        String moduleName = null;
        try {
            String lowerCase = str.toLowerCase();
            synchronized (this.routeMap) {
                RouteInfo routeInfo = this.routeMap.get(lowerCase);
                if (routeInfo != null) {
                    lowerCase = routeInfo.c;
                }
            }
            return lowerCase.split("\\.")[0].toLowerCase();
        } catch (Exception e) {
            LogUtil.logThrowable(true, "ReactNativeJS", e.getMessage(), e);
            return moduleName;
        }
    }

    /**
     * Merges entries from dirPath/routeMap.json into routeMap without clearing it, so a key loaded
     * later replaces an earlier one. A missing file leaves the map unchanged; a read or parse
     * error is logged, and entries put before a failing one stay.
     */
    public void loadRouteMap(DYBundle bundle, String dirPath) {
        if (PatchProxy.proxy(new Object[]{bundle, dirPath}, this, patchRedirect, false, "3b62533b", new Class[]{DYBundle.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            String filePath = dirPath + File.separator + "routeMap.json";
            if (new File(filePath).exists()) {
                List<RouteInfo> routeInfos = JSON.parseArray(DYRnFileUtils.readFileToString(filePath), RouteInfo.class);
                synchronized (this.routeMap) {
                    for (RouteInfo routeInfo : routeInfos) {
                        this.routeMap.put(routeInfo.b.toLowerCase(), routeInfo);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logThrowable(true, "ReactNativeJS", e.getMessage(), e);
        }
    }

    /**
     * Returns the c value of the name's case-insensitive route, or the name unchanged when there
     * is none. A null name is logged and returned as null.
     */
    public String resolveRoute(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "634b4909", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        try {
            synchronized (this.routeMap) {
                RouteInfo routeInfo = this.routeMap.get(str.toLowerCase());
                if (routeInfo != null) {
                    str = routeInfo.c;
                }
            }
            return str;
        } catch (Exception e) {
            LogUtil.logThrowable(true, "ReactNativeJS", e.getMessage(), e);
            return str;
        }
    }

    /**
     * Returns null when no module name could be resolved or when DYBundle.fromModuleName throws;
     * otherwise whatever fromModuleName returns.
     */
    public DYBundle findBundle(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "c7ebee51", new Class[]{String.class}, DYBundle.class);
        if (result.isSupport) {
            return (DYBundle) result.result;
        }
        DYBundle bundle = null;
        try {
            String moduleName = resolveModuleName(str);
            if (moduleName != null) {
                bundle = DYBundle.fromModuleName(moduleName);
            }
            return bundle;
        } catch (Exception e) {
            LogUtil.logThrowable(true, "ReactNativeJS", e.getMessage(), e);
            return null;
        }
    }
}
