/*
 * Shared string constants: one key for a jump URL, one for changing tab, and three identifiers
 * naming the home, shop and my tabs.
 */
package com.evmeto.api.home;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface HomeConstant {
    public static PatchRedirect patchRedirect = null;
    public static final String jumpUrl = "jump_url";
    public static final String changeTab = "change_tab";

    public static final String tabHome = "tab_home";
    public static final String tabShop = "tab_shop";
    public static final String tabMy = "tab_my";
}
