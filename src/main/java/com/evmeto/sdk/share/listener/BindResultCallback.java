/*
 * Delivers a bind result to the caller as a fastjson JSONObject.
 */
package com.evmeto.sdk.share.listener;

import com.alibaba.fastjson.JSONObject;

public interface BindResultCallback {

    void onBindResult(JSONObject jsonObject);
}
