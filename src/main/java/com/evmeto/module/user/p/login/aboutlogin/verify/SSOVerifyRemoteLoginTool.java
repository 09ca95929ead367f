/*
 * Handles the status 130014 reply by parsing it into an OffsideLoginBean and showing a
 * RemoteLoginVerifyDialog for it. parseOffsideLoginBean returns null for any other status, when
 * parsing yields no object, and on a JSONException. A caller can therefore pass its result
 * straight to showRemoteLoginDialog, which returns false and shows nothing when the bean or
 * activity is null.
 */
package com.evmeto.module.user.p.login.aboutlogin.verify;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.p.login.aboutlogin.dialog.RemoteLoginVerifyDialog;
import com.evmeto.module.user.p.login.safety.bean.OffsideLoginBean;

public class SSOVerifyRemoteLoginTool {
    public static PatchRedirect patchRedirect;

    @Nullable
    public static OffsideLoginBean parseOffsideLoginBean(int statusCode, String json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{statusCode, json}, null, patchRedirect, true, "d12d059a", new Class[]{int.class, String.class}, OffsideLoginBean.class);
        if (proxy.isSupport) {
            return (OffsideLoginBean) proxy.result;
        }

        // 130014：异地登录验证
        if (statusCode != 130014) {
            return null;
        }

        OffsideLoginBean bean = null;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject == null) {
                return null;
            }
            // securityQuiz may be an object or a plain value; a non-object is set to null before
            // mapping, so the mapping only ever sees an object or null in that field.
            Object securityQuiz = jsonObject.get("securityQuiz");
            if (!(securityQuiz instanceof JSONObject)) {
                jsonObject.put("securityQuiz", null);
            }
            bean = JSON.parseObject(jsonObject.toJSONString(), OffsideLoginBean.class);
            // A plain value is restored as a Quiz holding its text, e.g. "securityQuiz":"check
            // your device" gives securityMsg "check your device"; an absent or null field leaves
            // securityQuiz as mapped.
            if (!(securityQuiz instanceof JSONObject) && securityQuiz != null) {
                bean.securityQuiz = new OffsideLoginBean.Quiz();
                bean.securityQuiz.securityMsg = securityQuiz.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static boolean showRemoteLoginDialog(Activity activity, OffsideLoginBean bean, RemoteLoginVerifyDialog.LoginSuccListener listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, bean, listener}, null, patchRedirect, true, "2834bc5c", new Class[]{Activity.class, OffsideLoginBean.class, RemoteLoginVerifyDialog.LoginSuccListener.class}, Boolean.TYPE);
        if (proxy.isSupport) {
            return (boolean) proxy.result;
        }

        if (activity == null || bean == null) {
            return false;
        }
        // The listener goes to the dialog, and true is returned once show() has been called.
        RemoteLoginVerifyDialog dialog = new RemoteLoginVerifyDialog(activity, bean, listener);
        dialog.show();
        return true;
    }
}
