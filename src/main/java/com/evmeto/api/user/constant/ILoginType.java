/*
 * Deprecated table of login-type integers 0 to 3, each matching its name's suffix, plus the key
 * under which a login type is passed.
 */
package com.evmeto.api.user.constant;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 主要是用于记录最近的登录方式
 *
 */
@Deprecated
public interface ILoginType {

    public static PatchRedirect patchRedirect = null;
    /**
     * 登录类型的传递字段
     */
    String LOGIN_TYPE_KEY = "KEY_LOGIN_TYPE";

    /**
     * 手机登录的类别
     */
    int LOGIN_TYPE_0 = 0;

    /**
     * QQ登录的类别
     */
    int LOGIN_TYPE_1 = 1;

    /**
     * 微信登录的类别
     */
    int LOGIN_TYPE_2 = 2;
    /**
     * 微博的登录类别
     */
    int LOGIN_TYPE_3 = 3;
}
