/*
 * Reaches the RnDebugManager class by its name at run time through reflection, so no compile-time
 * reference to it is needed. Each method looks up a static no-argument method declared on that
 * class and invokes it with a null receiver. Every failure, such as the class being absent, is
 * logged and swallowed: getDebugInfo then returns null, isDevMode returns false and
 * initDebugManager does nothing.
 */
package com.evmeto.module.rn.utils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.rn.miniapp.debug.bean.RnServerDebugInfo;
import com.evmeto.sdk.rn.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * RN模块RnDebugManager反射调用工具类
 *
 */
public class MiniAppDevToolUtil {
    public static PatchRedirect patchRedirect;
    public static final String DEBUG_MANAGER_CLASS = "com.evmeto.module.rn.debug.RnDebugManager";

    public static RnServerDebugInfo getDebugInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "404ed009", new Class[0], RnServerDebugInfo.class);
        if (proxy.isSupport) {
            return (RnServerDebugInfo) proxy.result;
        }
        RnServerDebugInfo DebugInfo = null;
        try {
            Class<?> debugManagerClass = Class.forName(DEBUG_MANAGER_CLASS);
            // getDeclaredMethod finds only methods declared on that class itself, not inherited
            // ones, and invoking with a null receiver requires the method to be static.
            Method infoGetter = debugManagerClass.getDeclaredMethod("getRnDebugInfo");
            DebugInfo = (RnServerDebugInfo) infoGetter.invoke(null);
        } catch (Exception e) {
            LogUtil.logThrowable(true, "MiniApp", "初始化小程序调试工具异常", e);
        }
        return DebugInfo;
    }

    public static void initDebugManager() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, "9bccade1", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            // Called only for its side effect; the instance it returns is discarded.
            Class.forName(DEBUG_MANAGER_CLASS).getDeclaredMethod("getInstance").invoke(null);
        } catch (Exception e) {
            LogUtil.logThrowable(true, "MiniApp", "初始化小程序调试工具异常", e);
        }
    }

    public static boolean isDevMode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "939daa0b", new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // A null return fails when unboxed, throwing a NullPointerException inside the try, so
            // that case also yields false.
            return (Boolean) Class.forName(DEBUG_MANAGER_CLASS).getDeclaredMethod("isRnDevMode").invoke(null);
        } catch (Exception e) {
            LogUtil.logThrowable(true, "MiniApp", "初始化小程序调试工具异常", e);
            return false;
        }
    }
}
