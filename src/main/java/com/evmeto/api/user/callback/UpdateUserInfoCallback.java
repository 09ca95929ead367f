package com.evmeto.api.user.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 更新用户的信息的回调，扔出去给外界
 */
public abstract class UpdateUserInfoCallback {

    public static PatchRedirect patch$Redirect;
    /**
     * Only onSuccess is required; failures are ignored unless onFail is overridden.
     */
    public abstract void onSuccess();

    /**
     * 用户的属性值更新失败的回调
     *
     * @param code 失败的code
     * @param message 失败的具体原因
     */
    public void onFail(String code, String message) {

    }

}
