/*
 * Groups two nested marker interfaces that declare no methods, only the same static patch hook
 * field as the outer one.
 */
package com.evmeto.sdk.dot;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IDotClassTypeTag {
    public static PatchRedirect patchRedirect = null;

    /**
     * 打点类型
     * */
    interface IDotPlayerTag{
        public static PatchRedirect patchRedirect = null;
    }

    interface IDotMainActivityTag{
        public static PatchRedirect patchRedirect = null;
    }
}
