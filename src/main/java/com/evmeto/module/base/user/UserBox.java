/*
 * Holds one process-wide UserInfoApi in a static field. setUserInfoApi stores it, and
 * getUserInfoApi or its alias getInstance return it, so the setter must run before any read. When
 * PatchProxy reports isSupport, the patch's result is returned instead of the stored field.
 */
package com.evmeto.module.base.user;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

/**
 * 用户信息盒子，主要提供了获取用户信息的方法
 */

public class UserBox {

    // 热修复重定向，设置后方法调用可由补丁接管
    public static PatchRedirect patchRedirect;

    public static UserInfoApi userInfoApi;

    public static void setUserInfoApi(UserInfoApi userInfoApi) {
        UserBox.userInfoApi = userInfoApi;
    }

    /**
     * Get user info
     *
     * @return user info that provided by {@link #setUserInfoApi(UserInfoApi)}
     */

    public static UserInfoApi getUserInfoApi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "ceb9748e",
                new Class[0], UserInfoApi.class);
        if (result.isSupport) {
            return (UserInfoApi) result.result;
        }
        // Reading before the setter has run fails here at once instead of handing callers a null.
        if (userInfoApi == null) {
            throw new NullPointerException("you must call UserBox#init first");
        }
        return userInfoApi;
    }

    public static UserInfoApi getInstance() {
        return getUserInfoApi();
    }

}
