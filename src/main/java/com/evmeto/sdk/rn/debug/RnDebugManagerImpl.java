/*
 * Holds one static debug manager that NetworkPromiseWrapper reads each time before logging; while
 * it is null, nothing is logged.
 */
package com.evmeto.sdk.rn.debug;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * RN调试管理器的全局持有者
 */
public class RnDebugManagerImpl {
    public static PatchRedirect patchRedirect;

    /**
     * 调试管理器实例，可能为 null
     */
    public static IRnDebugManager debugManager;
}
