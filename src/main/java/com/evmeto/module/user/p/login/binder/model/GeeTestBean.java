/*
 * Collects the results of a GeeTest v3 second validation, plus optional code fields from a
 * VerifyCheckBean, and exposes them as a list of request parameters under the IBinderParams names.
 * setGeeTestBean fills the three GeeTest strings and turns empty or missing values into null.
 * getParamsList then skips null or empty entries, so only values that are present are sent.
 */
package com.evmeto.module.user.p.login.binder.model;

import android.text.TextUtils;

import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.p.login.aboutlogin.controller.VerifyCheckBean;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 极验验证参数实体
 */
public class GeeTestBean implements Serializable,IBinderParams {
    public static PatchRedirect patch$Redirect;
    public static final String geeVersion = "v3";
    /**
     * May be null, in which case none of the code_* parameters are sent. Otherwise each of its
     * three fields is sent only when it is non-null.
     */
    public VerifyCheckBean geeBeans;

    public String geeChallenge;
    public String geeValidate;
    public String geeSsocode;

    public GeeTestBean () {
    }

    /**
     * Builds a new list on each call. The body always adds gt_version, so the list holds at least
     * one item even when nothing has been validated. For example, with only geeChallenge set and
     * geeBeans null, the result is the challenge followed by the version.
     */
    public List<SdkNetParameterBean> getParamsList () {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "9c441ff5", new Class[0], List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        List<SdkNetParameterBean> sdkNetParameterBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(geeChallenge)) {
            sdkNetParameterBeans.add(new SdkNetParameterBean(GEETEST_CHALLENGE,geeChallenge));
        }
        if (!TextUtils.isEmpty(geeValidate)) {
            sdkNetParameterBeans.add(new SdkNetParameterBean(GEETEST_VALIDATE,geeValidate));
        }
        if (!TextUtils.isEmpty(geeSsocode)) {
            sdkNetParameterBeans.add(new SdkNetParameterBean(GEETEST_SECCODE,geeSsocode));
        }
        sdkNetParameterBeans.add(new SdkNetParameterBean(GT_VERSION,geeVersion));
        if (geeBeans!=null) {
            if (geeBeans.code_data!=null) {
                sdkNetParameterBeans.add(new SdkNetParameterBean(CODE_DATA,geeBeans.code_data));
            }
            if (geeBeans.code_type!=null) {
                sdkNetParameterBeans.add(new SdkNetParameterBean(CODE_TYPE,geeBeans.code_type));
            }
            if (geeBeans.code_token!=null) {
                sdkNetParameterBeans.add(new SdkNetParameterBean(CODE_TOKEN,geeBeans.code_token));
            }
        }
        return sdkNetParameterBeans;
    }

    public void setGeeTestBean (GeeTest3SecondValidateBean secondValidateBean) {
        if (PatchProxy.proxy(new Object[]{secondValidateBean}, this, patch$Redirect, false, "5f6b0f31", new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null bean sets all three fields to null, so passing null clears an earlier validation.
        geeChallenge = (secondValidateBean == null || TextUtils.isEmpty(secondValidateBean.getChallenge())) ? null : secondValidateBean.getChallenge();
        geeValidate = (secondValidateBean == null || TextUtils.isEmpty(secondValidateBean.getValidate())) ? null : secondValidateBean.getValidate();
        geeSsocode = (secondValidateBean == null || TextUtils.isEmpty(secondValidateBean.getSeccode())) ? null : secondValidateBean.getSeccode();
    }
}
