/*
 * Static helpers for tracking events: merging a stored event list into a live one, copying JSON
 * object fields into a DotExt ext map, and testing an event's type.
 */
package com.evmeto.sdk.dot2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DotUtils {
    public static PatchRedirect patchRedirect;

    /**
     * 合并点，保留最新点
     */
    public static List<Dot> mergeDots(List<Dot> source, List<Dot> target) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{source, target}, null, patchRedirect, true, "e9590d52", new Class[]{List.class, List.class}, List.class);
        if (result.isSupport) {
            return (List<Dot>) result.result;
        }

        // If either list is null, the method returns null and changes nothing; otherwise target is
        // changed in place and returned.
        if (source == null || target == null) {
            return null;
        }
        List<Dot> temp = new ArrayList<>();
        for (Dot dot : source) {
            for (Dot targetDot : target) {
                if (dot != null && targetDot != null && dot.equals(targetDot)) {
                    temp.add(dot);
                    break;
                }
            }
        }
        // removeAll uses Dot.equals, so target entries equal to a source entry are dropped and the
        // source copy is appended at the end. For example, source [A, B] and target [B', C], with
        // B equal to B', give [C, A, B].
        target.removeAll(temp);
        target.addAll(source);
        return target;
    }

    public static void putJsonExt(DotExt dotExt, String json) {
        if (PatchProxy.proxy(new Object[]{dotExt, json}, null, patchRedirect, true, "b1a1c109", new Class[]{DotExt.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject == null) {
                return;
            }
            Set<String> keys = jsonObject.keySet();
            if (keys.isEmpty()) {
                return;
            }
            for (String key : keys) {
                // Each value becomes text through String.valueOf, so nested objects become their
                // JSON text and null becomes the text null. A repeated key overwrites the earlier
                // entry.
                dotExt.putExt(key, String.valueOf(jsonObject.get(key)));
            }
        } catch (Exception e) {
            // Malformed JSON is only logged, and entries put before the failure remain.
            MasterLog.info("dot", e.getMessage());
        }
    }


    public static void putJsonExts(DotExt dotExt, String... jsons) {
        if (PatchProxy.proxy(new Object[]{dotExt, jsons}, null, patchRedirect, true, "79a3a9eb", new Class[]{DotExt.class, String[].class}, Void.TYPE).isSupport) {
            return;
        }

        try {
            if (jsons == null || jsons.length == 0) {
                return;
            }
            // Strings are applied in order, so a key in a later string overrides the same key from
            // an earlier one.
            for (String json : jsons) {
                putJsonExt(dotExt, json);
            }
        } catch (Exception e) {
            MasterLog.info("dot", e.getMessage());
        }
    }


    public static boolean isNewDot(Dot dot) {
        // Only type 1 counts as new; a null dot throws NullPointerException.
        return dot.e == 1;

    }


}
