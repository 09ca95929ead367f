/*
 * Static entry point for instrumented methods: proxy asks the given PatchRedirect whether it
 * supports a method and, if so, dispatches the call to it, returning both outcomes in a
 * PatchProxyResult. The redirect receives a key from getClassMethod and an argument array from
 * getObjects. When logProxyList contains the methodId, the arguments are logged whether or not a
 * redirect handled the call.
 */
package com.evmeto.lib.huskar.core;

import android.text.TextUtils;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

public class PatchProxy {

    public static PatchRedirect patch$Redirect;

    /**
     * With a null redirect or an unsupported method, the result is returned as constructed,
     * without isSupport or result being set.
     */
    public static PatchProxyResult proxy(Object[] paramArrayOfObject, Object argThis, PatchRedirect patchRedirect, boolean isStatic, String methodId, Class[] paramClass, Class argReturnType) {
        PatchProxyResult patchReuslt = new PatchProxyResult();
        if (isSupport(paramArrayOfObject, argThis, patchRedirect, isStatic, methodId, paramClass, argReturnType)) {
            patchReuslt.isSupport = true;
            patchReuslt.result = accessDispatch(paramArrayOfObject, argThis, patchRedirect, isStatic, methodId, paramClass, argReturnType);
        }
        //打印日志
        if (logProxyList != null && logProxyList.size() != 0 && logProxyList.contains(methodId)) {
            int length = paramArrayOfObject.length;
            StringBuilder params = new StringBuilder();
            for (int i = 0; i < length; i++) {
                String clasType = "";
                if (i < length - 1) {
                    if (paramArrayOfObject[i] != null) {
                        clasType = paramArrayOfObject[i].getClass().getSimpleName() + ":" + paramArrayOfObject[i].toString();
                    }
                    params.append(clasType).append("#");
                } else {
                    if (paramArrayOfObject[i] != null) {
                        clasType = paramArrayOfObject[i].getClass().getSimpleName() + ":" + paramArrayOfObject[i].toString();
                    }
                    params.append(clasType);
                }
            }
            DYLogSdk.info("DynamicLog", "Method_Id:" + methodId + " ----> " + params);
        }
        return patchReuslt;
    }

    public static boolean isSupport(Object[] paramArrayOfObject, Object argThis, PatchRedirect patchRedirect, boolean isStatic, String methodId, Class[] paramClass, Class argReturnType) {
        if (patchRedirect != null) {
            String methodDesc = getClassMethod(isStatic, methodId);
            if (TextUtils.isEmpty(methodDesc)) {
                return false;
            }
            return patchRedirect.isSupport(methodDesc, getObjects(paramArrayOfObject, argThis, isStatic));
        } else {
            return false;
        }
    }


    public static Object accessDispatch(Object[] paramArrayOfObject, Object argThis, PatchRedirect patchRedirect, boolean isStatic, String methodId, Class[] paramClass, Class argReturnType) {
        if (patchRedirect != null) {
            String methodDesc = getClassMethod(isStatic, methodId);
            if (TextUtils.isEmpty(methodDesc)) {
                return null;
            }
            return patchRedirect.accessDispatch(methodDesc, getObjects(paramArrayOfObject, argThis, isStatic));
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null array. For instance methods, e.g. args [x, y] with receiver t give
     * [x, y, t]; static methods get a plain copy.
     */
    public static Object[] getObjects(Object[] paramArrayOfObject, Object argThis, boolean isStatic) {
        if (paramArrayOfObject == null) {
            return null;
        }

        int length = paramArrayOfObject.length;

        int i = 0;
        Object[] objects;
        if (isStatic) {
            objects = new Object[length];
        } else {
            objects = new Object[length + 1];
        }

        for (i = 0; i < length; i++) {
            objects[i] = paramArrayOfObject[i];
        }

        // instance methods get the receiver appended as the last argument
        if (!isStatic) {
            objects[i] = argThis;
        }

        return objects;
    }

    /**
     * The redirect matches on this key, e.g. "::true:42" for static method id 42.
     */
    public static String getClassMethod(boolean isStatic, String methodId) {
        String result = "";
        try {
            result = "::" + isStatic + ":" + methodId;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Method ids whose arguments proxy logs; null or empty turns logging off.
     */
    public static List<String> logProxyList;
}
