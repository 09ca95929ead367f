/*
 * Lets a fragment host receive named events with a map payload.
 */
package com.evmeto.module.h5.basic.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Map;

/**
 * fragment回调
 */
public interface IFragmentCallback {
    PatchRedirect patchRedirect = null;

    void sendEvent(String str, Map map);

}
