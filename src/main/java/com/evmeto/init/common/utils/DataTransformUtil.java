/*
 * Wraps fastjson's JSON.parseObject so a JSON string becomes an object of a given reflective Type,
 * unless PatchProxy supplies the result first.
 */
package com.evmeto.init.common.utils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.lang.reflect.Type;

public class DataTransformUtil {
    public static PatchRedirect patchRedirect;

    public static <T> T parseObject(String jsonStr, Type type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonStr, type}, null, patchRedirect, true, "900714f3", new Class[]{String.class, Type.class}, Object.class);
        if (result.isSupport) {
            return (T) result.result;
        }
        Object parsed = null;
        try {
            // Passing a Type instead of a Class lets generic targets such as List<Foo> keep their
            // element type.
            parsed = JSON.parseObject(jsonStr, type);
        } catch (Exception e) {
            // unparsable input yields null
        }
        return (T) parsed;
    }
}
