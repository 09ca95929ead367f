/*
 * Contract for a filter that decides, from a dot's key and its DotExt, whether to accept that dot.
 */
package com.evmeto.sdk.dot2.filter;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.sdk.dot2.DotExt;

/**
 * 用于处理某些存在本地特定逻辑的 dot
 */
public interface IDotFilter {

    public static PatchRedirect patchRedirect = null;

    public boolean accept(String dotKey, DotExt ext);

}
