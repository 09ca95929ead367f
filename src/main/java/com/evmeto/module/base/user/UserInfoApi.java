package com.evmeto.module.base.user;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 提供登录用户信息的相关接口方法
 */

public interface UserInfoApi {

    // 热修复重定向
    PatchRedirect patchRedirect = null;

    /**
     * 获取当前登录用户 nickname
     *
     * @return nickname
     */
    String getNickName();

    /**
     * 获取当前登录用户 uid
     *
     * @return uid
     */
    String getUid();

    /**
     * 获取当前登录用户 appKey
     *
     * @return appKey
     */
    String getAppKey();

    /**
     * 获取当前用户是否为老登录用户
     *
     * @return true:是 false:不是
     */
    boolean isOldLogin();

    boolean isLogin();

    String getToken();

}
