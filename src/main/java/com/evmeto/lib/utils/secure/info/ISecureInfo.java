/*
 * Contract for one readable value: SysInfo calls getRealValue only when isAvailable returns true.
 */
package com.evmeto.lib.utils.secure.info;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ISecureInfo {
    static PatchRedirect patchRedirect = null;

    /**
     * 是否可用，如果可用才去读取值
     */
    boolean isAvailable();

    /**
     * 真实值
     */
    String getRealValue();
}
