/*
 * Receives WeChat Pay results, shows a toast for anything but success, closes itself, and passes
 * ordinary results to ThirdPayManager. onCreate and onNewIntent hand the intent to an IWXAPI built
 * with the configured app id, which calls back onReq or onResp. Responses whose extData parses as
 * a promotion payment are settled by showPayResult alone and never reach ThirdPayManager. Any
 * other pay response goes through the generic error-code switch and then to the manager.
 */
package com.evmeto.trendybox.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.sdkkey.XLogParams;
import com.evmeto.module.payment.R;
import com.evmeto.module.payment.bean.WxPayBaseBean;
import com.evmeto.module.payment.manager.ThirdPayManager;
import com.orhanobut.logger.MasterLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends SoraActivity implements IWXAPIEventHandler {

    public static PatchRedirect patchRedirect;
    public IWXAPI wxApi;
    /**
     * Both fields are final and initialized with constants, which makes them constant variables
     * that can serve as case labels in showPayResult.
     */
    public final int errOk = BaseResp.ErrCode.ERR_OK;
    public final int errUserCancel = BaseResp.ErrCode.ERR_USER_CANCEL;

    private void showPayResult(BaseResp baseResp, String extData) {
        if (PatchProxy.proxy(new Object[]{baseResp, extData}, this, patchRedirect, false, "891c6d22", new Class[]{BaseResp.class, String.class}, Void.TYPE).isSupport) {
            return;
        }

        int errCode = baseResp.errCode;
        // Success closes without a message, while a user cancel and every other code show the same
        // pay_failed toast before closing.
        switch (errCode) {
            case errOk:
                finish();
                break;
            case errUserCancel:
                ToastUtils.showToast(getString(R.string.pay_failed));
                finish();
                break;
            default:
                ToastUtils.showToast(getString(R.string.pay_failed));
                finish();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "ae3a4046", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // wxApi is set here and reused by onNewIntent.
        wxApi = WXAPIFactory.createWXAPI(this, XLogParams.getWxAppId());
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, "afc56703", new Class[]{Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onNewIntent(intent);
        MasterLog.verbose("bod", "onNewIntent");
        // setIntent keeps getIntent in step with the new pay result before the SDK parses it.
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (PatchProxy.proxy(new Object[]{baseReq}, this, patchRedirect, false, "73c813b0", new Class[]{BaseReq.class}, Void.TYPE).isSupport) {
            return;
        }
        // The request is copied into a Bundle only for debug logging and is otherwise ignored.
        if (DYEnvConfig.debug) {
            Bundle bundle = new Bundle();
            baseReq.toBundle(bundle);
            MasterLog.verbose("bod", "onReq: " + bundle);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, patchRedirect, false, "2efe3342", new Class[]{BaseResp.class}, Void.TYPE).isSupport) {
            return;
        }
        if (DYEnvConfig.debug) {
            Bundle bundle = new Bundle();
            baseResp.toBundle(bundle);
            MasterLog.verbose("bod", "onResp: " + bundle);
        }
        // Only pay commands go on, and other responses are at most logged. A pay-typed response
        // that is not a PayResp is also dropped by the check below.
        if (baseResp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }

        if (baseResp instanceof PayResp) {
            boolean pt = false;
            if (!TextUtils.isEmpty(((PayResp) baseResp).extData)) {
                try {
                    WxPayBaseBean wxPayBaseBean = JSON.parseObject(((PayResp) baseResp).extData, WxPayBaseBean.class);
                    // Example: extData {"type":"type_pay_promote","ext":"x"} with errCode -2 shows
                    // pay_failed and finishes, and then the finally block returns, skipping the
                    // generic switch and ThirdPayManager.
                    if (wxPayBaseBean != null && TextUtils.equals(wxPayBaseBean.type, "type_pay_promote")) {
                        showPayResult(baseResp, wxPayBaseBean.ext);
                        pt = true;
                    }
                } catch (Exception e) {
                    // A parse failure leaves pt false, so the response falls through to the
                    // generic handling.
                    MasterLog.info("bod", " parse fail: " + e.getMessage());
                } finally {
                    if (pt) {
                        return;
                    }
                }
            }
            // finish() only schedules the close, so execution continues past the switch and the
            // manager still receives every result that reaches this point.
            switch (baseResp.errCode) {
                case 0:            //支付成功
                    finish();
                    break;
                case -2:    //用户主动取消支付
                    ToastUtils.showToast("您已取消支付");
                    finish();
                    break;
                default:
                    ToastUtils.showToast("支付失败");
                    finish();
                    break;
            }
            ThirdPayManager.getInstance().handleWxResponse(baseResp);
        }
    }
}
