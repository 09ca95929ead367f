/*
 * Builds a short name for a reflective Type. It walks parameterized types recursively and joins
 * simple class names with underscores, after first offering the call to PatchProxy.proxy.
 */
package com.evmeto.init.common.utils;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeUtil {
    public static PatchRedirect patchRedirect;

    public static String getTypeName(Type type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, patchRedirect, true, "ab0dc9b5", new Class[]{Type.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        if (type == null) {
            return null;
        }
        if (type instanceof Class) {
            // Simple name only, so the package is dropped; an array class gives, for example,
            // "String[]".
            return ((Class) type).getSimpleName();
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType) type;
            // The raw type name comes first, and each argument's name is appended after "_",
            // recursing into nested arguments. For example, Map<String, List<Integer>> gives
            // "Map_String_List_Integer".
            String rawTypeName = getTypeName(pType.getRawType());
            Type[] types = pType.getActualTypeArguments();
            if (types != null && types.length > 0) {
                int i = 0;
                int length = types.length;
                while (i < length) {
                    Type arg = types[i];
                    String argName = getTypeName(arg);
                    // Arguments whose name comes back null or empty, such as wildcards or type
                    // variables, are skipped, so Map<String, ?> gives "Map_String".
                    if (!TextUtils.isEmpty(argName)) {
                        if (TextUtils.isEmpty(rawTypeName)) {
                            rawTypeName = argName;
                        } else {
                            rawTypeName = rawTypeName + "_" + argName;
                        }
                    }
                    i++;
                }
            }
            return rawTypeName;
        }
        // Any other Type (wildcard, type variable, generic array type) yields null.
        return null;
    }
}
