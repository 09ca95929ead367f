/*
 * Names the key-value store and the key that records the landing request was already attempted.
 */
package com.evmeto.module.launch.p.landingpage;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface LandingConstant {

    PatchRedirect patchRedirect = null;

    public static final String storeName = "landing";
    /**
     * SP Key: 是否准备请求 Landing 接口
     */
    public static final String requestLandingInfoKey = "key_request_landing_info";

}
