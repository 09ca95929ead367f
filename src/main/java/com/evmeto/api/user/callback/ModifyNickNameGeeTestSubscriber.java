/*
 * Declares three callbacks for a verification step: a cancel, a result carrying three strings, and
 * a pass signal. Implementers must supply all three.
 */
package com.evmeto.api.user.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 修改信息前的极限验证封装
 */
public interface ModifyNickNameGeeTestSubscriber {

    public static PatchRedirect patchRedirect = null;
    /**
     * 取消修改的回调
     */
    void onCancel();

    /**
     * 成功拿到geetest的结果的回调
     */
    void onGeeTestResult(String code, String params, String result);

    /**
     * 验证通过了
     */
    void onGeeTestPass();
}
