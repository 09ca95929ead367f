/*
 * Holds the fields of a phone-binding request and turns them into request parameters in two forms:
 * a string map for a given step, and a list of SdkNetParameterBean pairs. Callers set phoneNumber
 * and areaNunber before asking for parameters. uniqueKey is fixed at construction, and loginType
 * is stored as its decimal string. The parameter names come from IBinderParams.
 */
package com.evmeto.module.user.p.login.binder.model;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机绑定实体
 */
public class BinderBean implements Serializable,IBinderParams{
    public static PatchRedirect patch$Redirect;
    public String stepType;
    public String phoneNumber;
    public String areaNunber;
    public final String uniqueKey;
    public String loginType;
    /**
     * Takes DYHostAPI.appChannelId when the object is created, and both parameter forms send it as
     * biz_type.
     */
    public String bizType=DYHostAPI.appChannelId;


    public BinderBean (int loginType,String uniqueKey) {
        this.loginType = String.valueOf(loginType);
        this.uniqueKey = uniqueKey;
    }


    /**
     * Records stepType on the object, then builds a new map. Step "3" sends only the biz type,
     * unique key and type. Every other step also sends the phone number, the area code and
     * verificationCode, which may be null. Both branches add the device name, the model and
     * forceBind="true".
     */
    public Map<String, String> getParamMap (String stepType,String verificationCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{stepType, verificationCode}, this, patch$Redirect, false, "2bf18117", new Class[]{String.class, String.class}, Map.class);
        if (result.isSupport) {
            return (Map) result.result;
        }
        this.stepType = stepType;
        Map<String, String> map = new HashMap<>();
        if (TextUtils.equals(stepType,"3")) {
            map.put("biz_type",bizType);
            map.put(UNIQUE_KEY,uniqueKey);
            map.put(TYPE,stepType);
        } else {
            map.put(PHONE_NUM_ENCRYPT,phoneNumber);
            map.put(AREA_CODE_ENCRYPT,areaNunber);
            map.put(TYPE,stepType);
            map.put(UNIQUE_KEY,uniqueKey);
            map.put(BIZ_TYPE,bizType);
            map.put(CAPTCHA,verificationCode);
        }
        map.put("device_name", DYDeviceUtils.getDeviceName());
        map.put("device_model", DYDeviceUtils.getDeviceModel());
        map.put("forceBind", "true");//强制绑定
        return map;
    }

    public List<SdkNetParameterBean> getParamsList () {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "ccdd770e", new Class[0], List.class);
        if (result.isSupport) {
            return (List) result.result;
        }
        List<SdkNetParameterBean> sdkNetParameterBeans = new ArrayList<>();
        sdkNetParameterBeans.add(new SdkNetParameterBean(PHONE_NUM_ENCRYPT,phoneNumber));
        sdkNetParameterBeans.add(new SdkNetParameterBean(AREA_CODE_ENCRYPT,areaNunber));
        // Sends loginType under the type key, while getParamMap sends the step type under that
        // key.
        sdkNetParameterBeans.add(new SdkNetParameterBean(TYPE,loginType));
        sdkNetParameterBeans.add(new SdkNetParameterBean(UNIQUE_KEY,uniqueKey));
        sdkNetParameterBeans.add(new SdkNetParameterBean(BIZ_TYPE,bizType));
        return sdkNetParameterBeans;
    }

}
