/*
 * Looks up a device identifier provider class by reflection, once, in the constructor, and keeps
 * its instance plus four getters that each take a Context. The four public getters all hand their
 * stored Method to invokeIdMethod, which calls it on the shared provider instance. If a lookup
 * step throws, the fields set before it keep their values and the rest stay null, so callers get
 * null rather than an exception.
 */
package com.evmeto.lib.identify.supplier.xiaomi;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.LibIdentifyLogUtil;

import java.lang.reflect.Method;

public class IdentifierManager {
    public static PatchRedirect patchRedirect;
    public Class<?> providerClass;
    public Object providerInstance;

    /**
     * Looked up in the order UDID, OAID, VAID, AAID. If, for example, getVAID is missing,
     * udidMethod and oaidMethod are set while vaidMethod and aaidMethod stay null.
     */
    public Method udidMethod = null;
    public Method oaidMethod = null;
    public Method vaidMethod = null;
    public Method aaidMethod = null;

    public IdentifierManager() {
        try {
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            // Class.newInstance needs an accessible no-argument constructor; if it throws,
            // providerInstance stays null and isSupported reports false.
            providerInstance = providerClass.newInstance();
            udidMethod = providerClass.getMethod("getUDID", Context.class);
            oaidMethod = providerClass.getMethod("getOAID", Context.class);
            vaidMethod = providerClass.getMethod("getVAID", Context.class);
            aaidMethod = providerClass.getMethod("getAAID", Context.class);
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "xiaomi reflect exception!" + e);
        }
    }

    public boolean isSupported() {
        // Checks only the class and the instance, so it can be true while a single getter's Method
        // is null and that getter returns null.
        return providerClass != null && providerInstance != null;
    }

    public String getOaid(Context context) {
        // When PatchProxy reports isSupport, its result is returned as is and the reflective call
        // below is skipped; the other getters work the same way.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "b4fd55fd", new Class[]{Context.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return invokeIdMethod(context, oaidMethod);
    }


    public String getUdid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "1efaaf77", new Class[]{Context.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return invokeIdMethod(context, udidMethod);
    }

    public String getVaid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "a10a3cf8", new Class[]{Context.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return invokeIdMethod(context, vaidMethod);
    }

    public String getAaid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "78ba49bc", new Class[]{Context.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return invokeIdMethod(context, aaidMethod);
    }

    private String invokeIdMethod(Context context, Method method) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, method}, this, patchRedirect, false, "36b40044", new Class[]{Context.class, Method.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Covers a failed constructor lookup, where either field may be null.
        if (providerInstance == null || method == null) {
            return null;
        }

        try {
            // The String cast is inside the try, so a non-String result raises ClassCastException,
            // which is logged and turned into null.
            Object invoke = method.invoke(providerInstance, context);
            if (invoke != null) {
                return (String) invoke;
            }
        } catch (Exception e) {
            LibIdentifyLogUtil.log("DYOaidHelper", "xiaomi invoke exception!" + e);
        }
        // Null means the provider returned null or the call failed; callers cannot tell which.
        return null;
    }
}
