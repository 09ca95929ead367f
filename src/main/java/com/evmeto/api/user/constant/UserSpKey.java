/*
 * Final holder of two string key constants; reads and writes must share the same constant to
 * match.
 */
package com.evmeto.api.user.constant;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 用户模块本地存储key
 *
 */
public final class UserSpKey {

    public static PatchRedirect patchRedirect;

    public static final String VERTICAL_HIT_KEY = "key_user_vertical_hit";

    public static final String VERTICAL_REC_TAB_HIT_KEY = "key_user_verticl_rec_tab_hit";
}
