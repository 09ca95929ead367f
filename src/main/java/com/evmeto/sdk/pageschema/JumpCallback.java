/*
 * Receives the outcome of a scheme URL jump as an integer code plus a string map.
 */
package com.evmeto.sdk.pageschema;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.Map;

/**
 * schemeUrl 跳转回调.
 */
public interface JumpCallback {
    PatchRedirect patchRedirect = null;

    void onResult(int i, Map<String, String> map);
}
