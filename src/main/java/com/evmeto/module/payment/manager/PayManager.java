package com.evmeto.module.payment.manager;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.utils.handler.DYIMagicHandler;

/**
 * Holds pay-type codes for the payment module. ThirdPayManager compares the type against the same
 * literal values "8" and "9" to choose between WeChat and Alipay.
 */
public class PayManager implements DYIMagicHandler {

    public static PatchRedirect patchRedirect;

    /**
     * 微信支付方式
     */
    public static final String WECHAT_PAY_TYPE = "8";

    /**
     * 支付宝支付方式
     */
    public static final String ALIPAY_PAY_TYPE = "9";

    /**
     * These integer codes sit beside the string codes; ThirdPayManager.startPay takes the type as
     * a String, so these are not matched there.
     */
    public static final int PAY_TYPE_CODE_1 = 1;
    public static final int PAY_TYPE_CODE_3 = 3;
    public static final int PAY_TYPE_CODE_100 = 100;

    public static final String PAY_TYPE_CODE_18 = "18";

    public static final String PAY_TYPE_CODE_16 = "16";

    public static final String PAY_TYPE_CODE_107 = "107";

    public static final String PAY_TYPE_CODE_105 = "105";

    public static final String PAY_TYPE_CODE_24 = "24";

    public static final String PAY_TYPE_CODE_25 = "25";

    public static final String PAY_TYPE_CODE_113 = "113";

    public static final String PAY_TYPE_CODE_115 = "115";
}
