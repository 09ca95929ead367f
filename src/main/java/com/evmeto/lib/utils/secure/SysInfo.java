/*
 * Resolves one value from an ISecureInfo implementation, choosing a path by the cacheType of the
 * DYSecureApi annotation on its class. A value of 3 reads through SecureInfoMmkvCache, 2 through
 * SecureInfoMemoryCache, and any other value (or no annotation) calls getRealValue directly. Every
 * path returns the default without reading when isAvailable is false, and maps an empty result to
 * the default. Cache keys are the implementation's simple class name. The static cache map records
 * which keys were re-read in this process, so the main process refreshes each Mmkv-cached value
 * once per run while other processes only use what is stored.
 */
package com.evmeto.lib.utils.secure;

import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.secure.info.ISecureInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统敏感信息获取工具
 */
public class SysInfo {
    public static PatchRedirect patchRedirect;

    /**
     * Marker stored in place of an empty real value, so a value that could not be read is still
     * cached. Any read that finds the marker returns the default instead, as does a real value
     * that is literally "unknown".
     */
    public static final String UNKNOWN = "unknown";

    /**
     * 按实现类上的 {@link DYSecureApi} 注解选择缓存方式读取敏感信息
     */
    public static synchronized String getInfo(ISecureInfo imp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{imp}, null, patchRedirect, true, "9c770386", new Class[]{ISecureInfo.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Null input and disabled control both give "", even when the annotation declares a
        // default value.
        if (imp == null) return "";
        if (!SecureInfoControlMgr.getInstance().isSecureControlEnabled()) return "";

        // The annotation is looked up on the object's runtime class, and its simple name becomes
        // the cache key: ImeiInfo uses "ImeiInfo".
        final Class<? extends ISecureInfo> curCls = imp.getClass();
        final DYSecureApi annotation = curCls.getAnnotation(DYSecureApi.class);
        if (annotation == null) {
            return getInfoOrDefault(imp, "");
        }
        // 使用敏感数据缓存功能，可以避免一些耗时操作
        final int cacheType = annotation.cacheType();
        final String defaultValue = annotation.defaultValue();
        if (3 == cacheType) {
            return getMmkvCachedInfo(imp, curCls.getSimpleName(), defaultValue);
        } else if (2 == cacheType) {
            return getMemoryCachedInfo(imp, curCls.getSimpleName(), defaultValue);
        } else {
            return getInfoOrDefault(imp, defaultValue);
        }
    }

    /**
     * Entries are added by markCached; needsRefresh treats a key as already refreshed only when
     * its value is Boolean.TRUE.
     */
    public static final Map<String, Boolean> cache = new HashMap<>();

    public static void markCached(final String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, patchRedirect, true, "bf0fe28b", new Class[]{String.class}, void.class);
        if (proxy.isSupport) {
            return;
        }
        // 子进程不参与缓存
        if (!isMainProcess()) return;
        cache.put(key, true);
    }

    /**
     * 使用MMKV磁盘缓存，主进程中每次启动后重新读取一次
     */
    public static String getMmkvCachedInfo(final ISecureInfo imp, final String simpleName, final String defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{imp, simpleName, defaultValue}, null, patchRedirect, true, "877563b4", new Class[]{ISecureInfo.class, String.class, String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!imp.isAvailable()) return defaultValue;

        // An absent key reads as "", which forces a fresh read below.
        String mmkvStr = SecureInfoMmkvCache.readKvOrDefault(simpleName, "", "");
        // Example in the main process: the store holds "a1" from an earlier run and the key is
        // unmarked, so getRealValue runs. If it yields "b2", the key is marked, "b2" is written
        // and returned, and later calls return the stored "b2" without reading again.
        if (TextUtils.isEmpty(mmkvStr) || needsRefresh(simpleName)) {
            mmkvStr = imp.getRealValue();
            // The key is marked before the value is checked, so an empty read is not retried in
            // this process either; it is stored as UNKNOWN and later calls return the default.
            markCached(simpleName);
            if (TextUtils.isEmpty(mmkvStr)) {
                mmkvStr = UNKNOWN;
            }
            SecureInfoMmkvCache.writeKv(simpleName, mmkvStr);
        }
        return UNKNOWN.equals(mmkvStr) ? defaultValue : mmkvStr;
    }

    public static String getMemoryCachedInfo(final ISecureInfo imp, final String simpleName, final String defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{imp, simpleName, defaultValue}, null, patchRedirect, true, "35b52b2a", new Class[]{ISecureInfo.class, String.class, String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!imp.isAvailable()) return defaultValue;

        // There is no refresh check here: once a key holds a value or UNKNOWN, getRealValue is not
        // called again while the memory cache returns that entry.
        String memCachedStr = SecureInfoMemoryCache.getCachedValue(simpleName, "");
        if (TextUtils.isEmpty(memCachedStr)) {
            memCachedStr = imp.getRealValue();
            if (TextUtils.isEmpty(memCachedStr)) {
                memCachedStr = UNKNOWN;
            }
            SecureInfoMemoryCache.putCachedValue(simpleName, memCachedStr);
        }
        return UNKNOWN.equals(memCachedStr) ? defaultValue : memCachedStr;
    }

    public static boolean needsRefresh(final String simpleName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{simpleName}, null, patchRedirect, true, "aa9047f7", new Class[]{String.class}, boolean.class);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        // True only in the main process for a key not yet marked. Other processes always get
        // false, so they re-read only when the stored value is empty.
        return !Boolean.TRUE.equals(cache.get(simpleName)) && isMainProcess();
    }

    public static boolean isMainProcess() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "1920fae3", new Class[0], boolean.class);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }
        // Compares the application's declared process name with the name resolved for the current
        // process. This is evaluated on every call, not cached.
        return TextUtils.equals(DYEnvConfig.application.getApplicationInfo().processName, DYAppUtils.resolveProcessName(DYEnvConfig.application));
    }

    public static String getInfoOrDefault(final ISecureInfo imp, final String defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{imp, defaultValue}, null, patchRedirect, true, "cf864c79", new Class[]{ISecureInfo.class, String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        if (!imp.isAvailable()) return defaultValue;

        final String info = imp.getRealValue();
        // TextUtils.isEmpty treats null as empty, so a null real value also becomes the default.
        return TextUtils.isEmpty(info) ? defaultValue : info;
    }
}
