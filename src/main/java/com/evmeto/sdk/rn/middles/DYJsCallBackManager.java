/*
 * Keeps JavaScript callbacks in one map keyed by name, so callers can register, look up, remove or
 * clear them. Each method first lets PatchProxy take over and returns at once if it reports
 * isSupport.
 */
package com.evmeto.sdk.rn.middles;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

/**
* @Description JS接口回调管理
*/
public class DYJsCallBackManager {
    public static PatchRedirect patchRedirect;

    /**
     * All four methods share this map. HashMap is unsynchronized, and the manager adds no locking
     * around it.
     */
    public final HashMap<String, JsCallBack> callBacks = new HashMap<>();

    public void addCallBack(String name, JsCallBack callBack){
        if (PatchProxy.proxy(new Object[]{name, callBack}, this, patchRedirect, false, "da299c1e", new Class[]{String.class, JsCallBack.class}, Void.TYPE).isSupport){
            return;
        }

        // The first registration wins, so a later callback under an existing name is ignored
        // rather than swapped in. To replace one, call removeCallBack first.
        if (!callBacks.containsKey(name)){
            callBacks.put(name, callBack);
        }
    }

    public void removeCallBack(String name){
        if (PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, "b0d60e14", new Class[]{String.class}, Void.TYPE).isSupport){
            return;
        }

        callBacks.remove(name);
    }

    /**
     * 清理所有的回调
     */
    public void clearCallBacks() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "16e5d65f", new Class[0], Void.TYPE).isSupport){
            return;
        }

        callBacks.clear();
    }

    public JsCallBack getCallBack(String name){
        // When the proxy is supported, its result is cast and returned in place of the map lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, "07ee6f77", new Class[]{String.class}, JsCallBack.class);
        if (result.isSupport){
            return (JsCallBack) result.result;
        }

        // An unknown name yields null.
        return callBacks.containsKey(name)
            ? callBacks.get(name)
            : null;
    }

    public interface JsCallBack{
        PatchRedirect patchRedirect = null;

        /**
         * Implementations receive a callback id and a ReadableMap holding the result.
         */
        void onResult(String callbackId, ReadableMap result);
    }
}
