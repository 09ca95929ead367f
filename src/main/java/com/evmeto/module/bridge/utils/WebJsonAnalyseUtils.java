/*
 * Turns a WebView bridge parameter map into a fastjson JSONObject without the "context" entry and
 * without null or empty values, by serializing through a value filter and parsing the text back.
 */
package com.evmeto.module.bridge.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.BeanContext;
import com.alibaba.fastjson.serializer.ContextValueFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.util.Map;

/**
 * 针对webView java bridge json 简单的解析
 */
public class WebJsonAnalyseUtils {
    public static PatchRedirect patch$Redirect;


    public static JSONObject transformJSON(@NonNull Map map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, null, patch$Redirect, true, "060d514f", new Class[]{Map.class}, JSONObject.class);
        if (result.isSupport) {
            return (JSONObject) result.result;
        }
        // A null or empty map gives a new empty object.
        if (map == null || map.isEmpty()) {
            return new JSONObject();
        }
        // Removes "context" from the caller's own map, so the entry is gone there afterward too.
        map.remove("context");
        JSONObject jsonObject = new JSONObject(map);
        String content = JSON.toJSONString(jsonObject, new ContextValueFilter() {
            public static PatchRedirect patch$Redirect;

            @Override
            public Object process(BeanContext beanContext, Object o, String s, Object value) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{beanContext, o, s, value}, this, patch$Redirect, false, "776e5917", new Class[]{BeanContext.class, Object.class, String.class, Object.class}, Object.class);
                if (result.isSupport) {
                    return result.result;
                }
                // Returning null drops the key, since no WriteMapNullValue feature is passed; a
                // value whose toString is empty, such as "", is dropped too, so {a:"", b:1}
                // becomes {b:1}.
                if (value == null || value.toString().length() == 0) {
                    return null;
                } else {
                    return value;
                }
            }
        }, new SerializerFeature[0]);
        // Parsing the filtered text back yields a fresh object built from the text alone, not from
        // the input map's value objects.
        return JSON.parseObject(content);
    }
}
