/*
 * Contract through which the executor reports fetch, apply and end-of-load events, log lines and
 * exceptions; it also declares getUid, getDid, getNickName and openBackgroundPatch for
 * implementations to answer.
 */
package com.evmeto.lib.huskar.core;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.List;

public interface PatchLoadCallback {

    /**
     * Interface fields are implicitly static final, so this one is always null.
     */
    PatchRedirect patch$Redirect = null;

    /**
     * 补丁获取回调
     *
     * @param success        是否获取成功
     * @param openBackground 是否开启后台线程，开启之后补丁会进行异步加载
     * @param patch          本次补丁信息
     */
    void onPatchFetched(boolean success, boolean openBackground, Patch patch);

    /**
     * 补丁应用回调
     *
     * @param success 是否应用成功
     * @param patch   本次补丁信息
     */
    void onPatchApplied(boolean success, Patch patch);

    /**
     * 补丁加载结束回调
     *
     * @param allAppliedSuc 是否所有补丁应用成功
     * @param patches       本次所有补丁信息（包含撤销补丁）
     */
    void onPatchLoadEnd(boolean allAppliedSuc, List<Patch> patches);

    /**
     * log 日志输出
     */
    void logNotify(String content, String addition);

    /**
     * 异常通知
     */
    void exceptionNotify(Throwable e, String where);

    String getUid();

    String getDid();

    String getNickName();

    boolean openBackgroundPatch();
}
