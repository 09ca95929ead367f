/*
 * Declares shared string key constants for the login module, next to a patch redirect field fixed
 * at null.
 */
package com.evmeto.module.user.p.login.common;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IntentKeys {
    public static PatchRedirect patchRedirect = null;

    public static final String KEY_FROM_ACTIVITY_NAME = "fromActivityName";
    public static final String KEY_FAC = "fac";
    public static final String KEY_REG_TRAN_BEAN = "reg_tran_bean";
    public static final String KEY_FULL_SCREEN = "fullScreen";

    /**
     * These bare declarations are public static final just like the explicitly modified ones
     * above, because every interface field is.
     */
    String KEY_LOGIN_TYPE = "key_login_type";
    String KEY_PHONE_NUM = "key_phone_num";
    String KEY_OPERATE_TYPE = "key_operate_type";
    String KEY_NEED_TOAST = "key_need_toast";
}
