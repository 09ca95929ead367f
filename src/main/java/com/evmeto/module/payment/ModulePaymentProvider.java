/*
 * Exposes the payment module's routed service. Each method first lets PatchProxy answer, then
 * passes its arguments unchanged to the shared ThirdPayManager instance, which does the actual
 * dispatch by pay type.
 */
package com.evmeto.module.payment;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.payment.IModulePaymentProvider;
import com.evmeto.api.payment.interfaces.IThirdPayResultCallback;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.payment.manager.ThirdPayManager;

/**
 * Description 支付模块提供的服务
 */
@Route
public class ModulePaymentProvider implements IModulePaymentProvider {

    /**
     * Passed to PatchProxy.proxy in both methods; a result with isSupport set replaces the method
     * body.
     */
    public static PatchRedirect patchRedirect100;

    /**
     * 启动支付过程
     *
     * @param payType 支付方式
     * @param extData 具体支付所需数据
     * @param context 启动支付的context
     */
    @Override
    public void startPayment(Context context, String payType, JSONObject extData, IThirdPayResultCallback callback) {
        // When the proxy takes over, the start returns here and ThirdPayManager is never reached.
        if (PatchProxy.proxy(new Object[]{context, payType, extData, callback}, this, patchRedirect100, false, "b7795d5c", new Class[]{Context.class, String.class, JSONObject.class, IThirdPayResultCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        ThirdPayManager.getInstance().startPay(context, payType, extData, callback);
    }

    /**
     * 判断对应支付方式是否可用
     *
     * @param payType 判断的支付方式
     * @param context 启动支付的context
     * @return 该支付方式可用则返回true, 否则返回false
     */
    @Override
    public boolean isPaymentSupported(Context context, String payType) {
        // A supported proxy result supplies the boolean answer. Otherwise ThirdPayManager decides;
        // for example, type "9" yields true there without any check.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, payType}, this, patchRedirect100, false, "d3fb048f", new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return ThirdPayManager.getInstance().isPayAvailable(context, payType);
    }
}
