/*
 * Launches WeChat or Alipay payments and routes each outcome back to an IThirdPayResultCallback.
 * startPay checks its input, reads ext and out_trade_no from extData, and branches on the type.
 * Type "8" builds a WeChat PayReq and sends it on the UI thread; type "9" runs Alipay's PayTask on
 * a work-manager thread. Alipay reports its result directly. The WeChat path only stores the
 * callback and order id on the shared singleton, and the answer arrives later through
 * handleWxResponse, which must find a matching extData. Every method first lets PatchProxy take
 * over and returns its result when isSupport is set.
 */
package com.evmeto.module.payment.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evmeto.api.payment.interfaces.IThirdPayResultCallback;
import com.evmeto.api.payment.model.PayResult;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.workmanager.DYWorkManager;
import com.evmeto.lib.utils.workmanager.NamedRunnable;
import com.evmeto.module.base.sdkkey.XLogParams;
import com.evmeto.module.payment.R;
import com.evmeto.module.payment.bean.WxPaySignBean;
import com.orhanobut.logger.MasterLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Description 微信、支付宝支付
 */
public class ThirdPayManager {

    public static PatchRedirect patchRedirect;

    public static final String LOG_TAG = "thirdpay";
    /**
     * getInstance creates this lazily and then reuses it, so the callback and pendingExtData below
     * are shared by all WeChat payments.
     */
    public static ThirdPayManager instance;
    /**
     * Set only by the WeChat path and read by handleWxResponse. Alipay results go to the callback
     * passed into payWithAlipay instead.
     */
    public IThirdPayResultCallback callback;

    /**
     * 用来保存微信支付时候的扩展字段
     */
    public String pendingExtData;

    /**
     * Sends the request only after checkWxAvailable passes with toasts enabled. It returns false
     * when WeChat is missing or too old, and otherwise returns whatever sendReq returns.
     */
    private boolean sendWxRequest(PayReq payReq, IWXAPI api) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{payReq, api}, this, patchRedirect, false, "332258e2", new Class[]{PayReq.class, IWXAPI.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (checkWxAvailable(api, true)) {
            return api.sendReq(payReq);
        }
        return false;
    }

    /**
     * Checks installation first, then compares the supported API level against 0x22000001.
     * showToast controls only the user-facing message; the log line is written either way.
     */
    private boolean checkWxAvailable(IWXAPI api, boolean showToast) {
        PatchRedirect patchRedirect = ThirdPayManager.patchRedirect;
        Class[] clsArr = new Class[2];
        clsArr[0] = IWXAPI.class;
        clsArr[1] = Boolean.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{api, new Byte(showToast ? (byte) 1 : 0)}, this, patchRedirect, false, "5d54d4b4", clsArr, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (!api.isWXAppInstalled()) {
            if (showToast) {
                ToastUtils.show(R.string.wechat_not_installed);
            }
            DYLogSdk.info(LOG_TAG, "微信未安装");
            return false;
        } else if (api.getWXAppSupportAPI() < 0x22000001) {
            if (showToast) {
                ToastUtils.show(R.string.wechat_need_upgrade);
            }
            DYLogSdk.info(LOG_TAG, "微信版本过低");
            return false;
        } else {
            return true;
        }
    }

    public static ThirdPayManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "705f9aab", new Class[0], ThirdPayManager.class);
        if (proxy.isSupport) {
            return (ThirdPayManager) proxy.result;
        }
        if (instance == null) {
            instance = new ThirdPayManager();
        }
        return instance;
    }

    public void startPay(final Context context, final String type, final JSONObject extData, final IThirdPayResultCallback resultCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, type, extData, resultCallback}, this, patchRedirect, false, "da4ea36a", new Class[]{Context.class, String.class, JSONObject.class, IThirdPayResultCallback.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        // A blank type or null extData is logged and dropped without calling resultCallback, so
        // the caller gets no answer.
        if (TextUtils.isEmpty(type) || extData == null) {
            DYLogSdk.info(LOG_TAG, "调起第三方支付入参为空:" + type + "--" + extData);
            return;
        }
        String ext = extData.getString("ext");
        String orderId = extData.getString("out_trade_no");
        // An empty ext is only logged; the flow continues with that value.
        if (TextUtils.isEmpty(ext)) {
            DYLogSdk.info(LOG_TAG, "调起第三方支付入参异常，ext为空");
        }
        // out_trade_no is used only on the WeChat path. There it becomes the request's extData and
        // the key for matching the later response.
        if ("8".equals(type)) {
            payWithWeChat(context, ext, orderId, resultCallback);
        } else if ("9".equals(type)) {
            try {
                // For Alipay, ext may hold an object. A non-empty payment_token inside it replaces
                // the raw ext string; any exception while reading it is logged and the raw string
                // is kept.
                JSONObject jsonObject = extData.getJSONObject("ext");
                if (!(jsonObject == null || TextUtils.isEmpty(jsonObject.getString("payment_token")))) {
                    ext = jsonObject.getString("payment_token");
                }
            } catch (Exception e) {
                DYLogSdk.info(LOG_TAG, "aliPay crash,data = " + extData);
            }
            payWithAlipay(context, ext, resultCallback);
        } else {
            // Unknown types are logged and return without any callback.
            DYLogSdk.info(LOG_TAG, "不支持的支付方式:" + type);
        }
    }

    public boolean isPayAvailable(Context context, String type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, type}, this, patchRedirect, false, "3db6514a", new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // For WeChat, a fresh API object is built and checked without toasts. Alipay is reported
        // available with no check, and any other type is unavailable.
        if ("8".equals(type)) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, null);
            if (api != null) {
                return checkWxAvailable(api, false);
            }
            DYLogSdk.info(LOG_TAG, "未获取到微信api：" + context);
            return false;
        } else if ("9".equals(type)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Delivers a WeChat pay response to the stored callback only when it is a PayResp whose
     * extData equals the non-empty pendingExtData from the last WeChat request. Success means
     * errCode 0, and the full response is sent as a JSON string. Neither field is cleared
     * afterwards, so a later response with the same extData reaches the callback again.
     */
    public void handleWxResponse(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, patchRedirect, false, "41e64748", new Class[]{BaseResp.class}, Void.TYPE).isSupport) {
            return;
        }
        if (baseResp == null || !(baseResp instanceof PayResp)) {
            DYLogSdk.info(LOG_TAG, "微信支付返回结果异常，无法匹配支付订单");
            return;
        }
        PayResp payResp = (PayResp) baseResp;
        String extData = payResp.extData;
        // Responses for other orders, or responses that arrive before any WeChat request was
        // stored, are ignored without a log.
        if (!TextUtils.isEmpty(this.pendingExtData) && TextUtils.equals(this.pendingExtData, extData) && this.callback != null) {
            JSONObject payResultJson = new JSONObject();
            payResultJson.put("errCode", Integer.valueOf(baseResp.errCode));
            payResultJson.put("errStr", baseResp.errStr);
            payResultJson.put("transaction", baseResp.transaction);
            payResultJson.put("openId", baseResp.openId);
            payResultJson.put("prepayId", payResp.prepayId);
            payResultJson.put("returnKey", payResp.returnKey);
            this.callback.onPayResult(baseResp.errCode == 0, payResultJson.toString());
        }
    }

    /**
     * Does nothing when context is not an Activity, because the request is posted through
     * Activity.runOnUiThread; in that case resultCallback is never called.
     */
    private void payWithWeChat(final Context context, String ext, String orderId, final IThirdPayResultCallback resultCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, ext, orderId, resultCallback}, this, patchRedirect, false, "7948c413", new Class[]{Context.class, String.class, String.class, IThirdPayResultCallback.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        if (context instanceof Activity) {
            final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
            if (api == null) {
                DYLogSdk.info(LOG_TAG, "未获取到微信api：" + context);
                return;
            }
            // Registers the app id from XLogParams on this API object before any request is sent
            // through it.
            api.registerApp(XLogParams.getWxAppId());
            WxPaySignBean wxPaySignBean = null;
            try {
                wxPaySignBean = JSON.parseObject(ext, WxPaySignBean.class);
            } catch (Exception e) {
                DYLogSdk.info(LOG_TAG, "微信支付解析ext失败：" + e.getMessage());
            }
            // If parsing fails or yields null, the flow ends with onPayResult(false, "").
            if (wxPaySignBean == null) {
                DYLogSdk.info(LOG_TAG, "微信支付失败：解析WxPaySignBean为空");
                resultCallback.onPayResult(false, "");
                return;
            }
            final PayReq req = new PayReq();
            req.appId = wxPaySignBean.appId;
            req.partnerId = wxPaySignBean.partnerId;
            req.prepayId = wxPaySignBean.prepayId;
            req.packageValue = wxPaySignBean.packageValue;
            req.nonceStr = wxPaySignBean.nonceStr;
            req.timeStamp = wxPaySignBean.timeStamp;
            req.sign = wxPaySignBean.sign;
            // The order id goes out as the request's extData. handleWxResponse compares a
            // response's extData against pendingExtData, which is set to the same id below.
            req.extData = orderId;
            ((Activity) context).runOnUiThread(new Runnable() {

                public static PatchRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b9d84fef", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // The callback and pending id are stored on the singleton after the send. A
                    // later WeChat payment overwrites both, so only the most recent order can be
                    // matched.
                    ThirdPayManager.this.sendWxRequest(req, api);
                    ThirdPayManager.this.callback = resultCallback;
                    ThirdPayManager.this.pendingExtData = orderId;
                }
            });
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs in a task submitted to
     * DYWorkManager, and only the callback returns to the UI thread.
     */
    private void payWithAlipay(final Context context, final String payToken, final IThirdPayResultCallback resultCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, payToken, resultCallback}, this, patchRedirect, false, "9012e2d4", new Class[]{Context.class, String.class, IThirdPayResultCallback.class}, Void.TYPE);
        if (proxy.isSupport) {
            return;
        }
        DYWorkManager.getInstance(context).submit(new NamedRunnable("AliPayFin#doPay") {

            public static PatchRedirect patchRedirect;

            @Override
            public void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "586e8ab1", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // A non-Activity context ends the task without a callback, because PayTask is
                // built from an Activity.
                if (context instanceof Activity) {
                    String result = "";
                    PayTask payTask = new PayTask((Activity) context);
                    try {
                        // If pay throws, result stays an empty string and is still parsed and
                        // reported below.
                        result = payTask.pay(payToken, false);
                    } catch (Exception e) {
                        DYLogSdk.info(ThirdPayManager.LOG_TAG, "alipay.pay crash..");
                    }
                    PayResult payResult = new PayResult(result);
                    String memo = payResult.getMemo();
                    final String resultStatus = payResult.getResultStatus();
                    MasterLog.info("M_Payment", "alipay result: " + memo + ", resultStatus: " + resultStatus);
                    // Only resultStatus "9000" counts as success, both for this log and for the
                    // callback's boolean.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        DYLogSdk.info(ThirdPayManager.LOG_TAG, "支付宝支付成功");
                    } else {
                        DYLogSdk.info(ThirdPayManager.LOG_TAG, "支付宝支付失败：" + resultStatus + "--" + payResult.getMemo());
                    }
                    // The callback receives resultStatus, memo and result as one JSON string,
                    // whether or not the payment succeeded.
                    final JSONObject payResultJson = new JSONObject();
                    payResultJson.put("resultStatus", payResult.getResultStatus());
                    payResultJson.put("memo", payResult.getMemo());
                    payResultJson.put("result", payResult.getResult());
                    // A null resultCallback skips delivery; the payment itself has already run.
                    if (resultCallback != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            public static PatchRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "59a314c7", new Class[0], Void.TYPE).isSupport) {
                                    return;
                                }
                                resultCallback.onPayResult(TextUtils.equals(resultStatus, "9000"), payResultJson.toString());
                            }
                        });
                    }
                }
            }
        });
    }
}
