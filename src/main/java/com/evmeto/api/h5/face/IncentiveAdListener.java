/*
 * Single callback that reports through one boolean whether the incentive ad reward was granted.
 */
package com.evmeto.api.h5.face;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 激励广告回调结果
 *
 */
public interface IncentiveAdListener {
    public static PatchRedirect patch$Redirect = null;

    /**
     * 广告获得奖励后回调
     *
     * @param success true：获得奖励。false：获得奖励失败
     */
    void onIncentiveResult(boolean success);
}
