/*
 * IDYProvider contract that other modules call to ask whether a payment action is available, and
 * to start a payment of a given type from a JSON order. The outcome is reported through
 * IThirdPayResultCallback.
 */
package com.evmeto.api.payment;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.payment.interfaces.IThirdPayResultCallback;
import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 支付模块暴露出来的服务，供其他模块使用
 */

public interface IModulePaymentProvider extends IDYProvider {
    public static PatchRedirect patchRedirect = null;
    boolean isPaymentSupported(Context context,String pay_action);   /**是否有相应支付方式*/
    void startPayment(Context context, String type, JSONObject orderInfo, IThirdPayResultCallback mPayResultCallback);

}
