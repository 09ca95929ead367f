/*
 * Routes a bridge call, named by module and method, to a public method found by reflection on a
 * module class. handle fills in a null params map or callback and lets an optional global filter
 * manager veto or rewrite the call. It then calls dispatch, which looks the module up first in the
 * shared static defaultClasses list and then in this instance's registeredClasses. invokeMethod
 * runs the target with (Context, Map, DYBridgeCallback) and reports lookup or invocation failures
 * through the callback, and logError records them. Except for the two setters, each method first
 * consults PatchProxy.proxy and returns its result when isSupport is set.
 */
package com.evmeto.lib.bridge;

import android.content.Context;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.bridge.filter.IBridgeFilterManager;
import com.evmeto.lib.bridge.filter.ParamWrapper;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeMsgHandler {


    public static PatchRedirect patchRedirect;
    /**
     * Replaces the shared list for every handler instance, including the classes loaded by the
     * static block. The passed list itself is stored, so later changes to it affect dispatch.
     */
    public static void setDefaultClasses(List<Class> clazz) {
        defaultClasses = clazz;
    }

    /**
     * 该对象是调用 setFilterManager 对象，
     * 因为在多次调用 setFilterManager 方法中可能存在filterManager 对象不被同一个Thread 可见
     * filterManager 对象需要使用 Volatile进行同步
     */
    public static volatile IBridgeFilterManager filterManager;

    public static void setFilterManager(IBridgeFilterManager fm) {
        filterManager = fm;
    }

    public static final String TAG = "bridge";

    /**
     * Fully qualified names tried once at class initialisation; dispatch matches only the simple
     * name, such as App or Room.
     */
    public static final String[] MODULE_CLASS_NAMES = {
            "com.evmeto.module.bridge.App",
            "com.evmeto.module.bridge.File",
            "com.evmeto.module.bridge.Log",
            "com.evmeto.module.bridge.SDK",
            "com.evmeto.module.bridge.Request",
            "com.evmeto.module.bridge.Router",
            "com.evmeto.module.bridge.Share",
            "com.evmeto.module.bridge.Storage",
            "com.evmeto.module.bridge.System",
            "com.evmeto.module.bridge.Toast",
            "com.evmeto.module.bridge.Tracker",
            "com.evmeto.module.bridge.UI",
            "com.evmeto.module.bridge.User",
            "com.evmeto.module.bridge.WebView",
            "com.evmeto.module.bridge.Trendybox",
            "com.evmeto.module.bridge.Room",
            "com.evmeto.module.bridge.Security"
    };

    public static List<Class> defaultClasses = new ArrayList<>();

    static {
        // Names whose class cannot be loaded are skipped, so defaultClasses holds only the modules
        // present at runtime; the stack trace is printed only in debug.
        for (int i = 0; i < MODULE_CLASS_NAMES.length; i++) {
            try {
                Class clz = Class.forName(MODULE_CLASS_NAMES[i]);
                defaultClasses.add(clz);
            } catch (ClassNotFoundException e) {
                if (DYEnvConfig.debug) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Per-instance modules, searched only after defaultClasses.
     */
    public final List<Class> registeredClasses = new ArrayList<>();

    public void register(Class clz) {
        if (PatchProxy.proxy(new Object[]{clz}, this, patchRedirect, false, "8d0e1a7a", new Class[]{Class.class}, Void.TYPE).isSupport) {
            return;
        }
        // A duplicate registration is logged and ignored, so register never adds a class twice.
        if (registeredClasses.contains(clz)) {
            MasterLog.info(clz.getName(), "is registered already");
            return;
        }
        registeredClasses.add(clz);
    }

    public void unregister(Class clz) {
        if (PatchProxy.proxy(new Object[]{clz}, this, patchRedirect, false, "92f566b4", new Class[]{Class.class}, Void.TYPE).isSupport) {
            return;
        }
        // Removes the class if present; unregistering an absent class does nothing.
        registeredClasses.remove(clz);
    }

    public Object handle(String bridgeName, String moduleName, String methodName, Context context, Map params, DYBridgeCallback callback) {
        Object result = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bridgeName, moduleName, methodName, context, params, callback}, this, patchRedirect, false, "d93ff938", new Class[]{String.class, String.class, String.class, Context.class, Map.class, DYBridgeCallback.class}, Object.class);
        if (proxy.isSupport) {
            return proxy.result;
        }
        // Filling in defaults here lets dispatch and invokeMethod pass params along and call
        // callback.onError without null checks.
        if (params == null) {
            params = new HashMap();
        }
        if (callback == null) {
            callback = new DefaultBridgeCallback();
        }
        try {
            // Without a filter manager the call is dispatched directly.
            if (filterManager == null) {
                result = dispatch(bridgeName, moduleName, methodName, context, params, callback);
            } else {
                // The volatile field is read again here, and another thread may have set it to
                // null since the first check, which the fm == null test covers. The local copy
                // keeps the test and the filter call on the same object.
                IBridgeFilterManager fm = filterManager;
                ParamWrapper wrapper = new ParamWrapper(bridgeName, moduleName, methodName, context, params, callback);
                // the filter may change the wrapped parameters, so dispatch with the wrapper's values
                if (fm == null || !fm.filter(wrapper)) {
                    // Reached only when there is no manager or filter returned false; a true
                    // return means the call is consumed and handle returns null.
                    result = dispatch(wrapper.bridgeName, wrapper.moduleName, wrapper.methodName, wrapper.context, wrapper.params, wrapper.callback);
                }
            }
        } catch (Exception e) {
            // Any exception from the filter or from dispatch ends here, including an
            // IllegalArgumentException out of invokeMethod; the caller gets ERROR_UNKNOWN with the
            // exception's message and a null result.
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onError(DYBridgeCallback.ERROR_UNKNOWN, e.getMessage());
            }
        }
        return result;
    }

    private Object dispatch(String bridgeName, String moduleName, String methodName, Context context, Map map, DYBridgeCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bridgeName, moduleName, methodName, context, map, callback}, this, patchRedirect, false, "d444cc01", new Class[]{String.class, String.class, String.class, Context.class, Map.class, DYBridgeCallback.class}, Object.class);
        if (proxy.isSupport) {
            return proxy.result;
        }
        // Default modules take priority: the first class whose simple name equals moduleName ends
        // the search. A registered class with the same simple name is never reached, even when the
        // default one lacks the method; a failed invocation has already reported through the
        // callback, so only null comes back.
        for (int i = 0; i < defaultClasses.size(); i++) {
            Class clz = defaultClasses.get(i);
            if (clz.getSimpleName().equals(moduleName)) {
                RefResult ref = invokeMethod(clz, methodName, context, map, callback);
                if (ref.success) {
                    return ref.value;
                }
                return null;
            }
        }
        for (int i = 0; i < registeredClasses.size(); i++) {
            Class clz = registeredClasses.get(i);
            if (clz.getSimpleName().equals(moduleName)) {
                RefResult ref = invokeMethod(clz, methodName, context, map, callback);
                if (ref.success) {
                    return ref.value;
                }
                return null;
            }
        }
        // Reached only when neither list has a class with that simple name; the callback gets
        // ERROR_NO_CLASS with an empty message and the call details are logged at verbose level.
        callback.onError(DYBridgeCallback.ERROR_NO_CLASS, "");
        MasterLog.verbose("bridge error:", bridgeName, moduleName, methodName, map);
        return null;
    }


    public static RefResult invokeMethod(Class clz, String methodName, Context context, Map params, DYBridgeCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clz, methodName, context, params, callback}, null, patchRedirect, true, "f718ad67", new Class[]{Class.class, String.class, Context.class, Map.class, DYBridgeCallback.class}, RefResult.class);
        if (proxy.isSupport) {
            return (RefResult) proxy.result;
        }
        RefResult ref = new RefResult();
        try {
            // Finds only a public method, declared or inherited, with exactly the parameter types
            // Context, Map and DYBridgeCallback; the right name with other parameters gives
            // ERROR_NO_METHOD.
            Method method = clz.getMethod(methodName, Context.class, Map.class, DYBridgeCallback.class);
            // The Class object is passed as receiver, which Method.invoke ignores for static
            // methods. An instance method would throw IllegalArgumentException, which is not
            // caught here and reaches handle's catch.
            ref.value = method.invoke(clz, context, params, callback);
            ref.success = true;
        } catch (IllegalAccessException ia) {
            logError(clz, methodName, params, ia);
            callback.onError(DYBridgeCallback.ERROR_INVOKE, "");
            ref.success = false;
        } catch (InvocationTargetException it) {
            logError(clz, methodName, params, it);
            callback.onError(DYBridgeCallback.ERROR_INVOKE, "");
            ref.success = false;
        } catch (NoSuchMethodException ns) {
            logError(clz, methodName, params, ns);
            callback.onError(DYBridgeCallback.ERROR_NO_METHOD, "");
            ref.success = false;
        }
        return ref;
    }

    public static void logError(Class clz, String methodName, Map params, Exception e) {
        if (PatchProxy.proxy(new Object[]{clz, methodName, params, e}, null, patchRedirect, true, "7bc24e5a", new Class[]{Class.class, String.class, Map.class, Exception.class}, Void.TYPE).isSupport) {
            return;
        }
        // Debug builds print the stack trace instead of writing step logs.
        if (DYEnvConfig.debug) {
            e.printStackTrace();
            return;
        }
        // Writes two entries, e.g. "class com.evmeto.module.bridge.App getInfo {id=1}" and then
        // the exception message. Class.toString supplies the "class " prefix.
        StepLog.log(TAG, clz + " " + methodName + " " + (params == null ? "null" : params.toString()));
        StepLog.log(TAG, e.getMessage());
    }
}
