/*
 * Serializable contract for a tab entry that supplies its URL, title, icon and identifier through
 * four getter methods.
 */
package com.evmeto.api.h5.model;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public interface PartitionTabBeanInterface extends Serializable {

    public static PatchRedirect patch$Redirect = null;

    public String obtainUrl();

    // tab标题
    public String obtainTitle();

    // icon
    public String obtainIcon();

    // 标识
    public String obtainActiveId();
}
