/*
 * Static helpers that build parameter maps for switching to a stored account and return the
 * request Observable from LoginNetApi for callers to subscribe to. buildCommonParams fills the
 * fields every switch login carries. loginWithLongToken sends just those, while loginWithGeetest
 * and loginWithCodeToken add a code_type and verification fields on top. fetchRememberInfo is
 * separate: it asks MUserAPIHelper for fresh remember-me data tagged with the same account_switch
 * source.
 */
package com.evmeto.module.user.p.login.multiaccount;

import android.os.Build;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.secure.SysBuild;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.login2.net.LoginNetApi;
import com.evmeto.module.user.p.login.login2.remember.RememberLogoutBean;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Builds account-switch login requests. Every variant starts from buildCommonParams and posts to
 * DYHostAPI.passportHost.
 */
public class AccountSwitchApiUtil {

    public static PatchRedirect patchRedirect;

    /**
     * Sends only the shared fields; the result arrives as SsoTokenBeans from memoryLoginByMap.
     */
    public static Observable<SsoTokenBeans> loginWithLongToken(String longToken) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{longToken}, null, patchRedirect, true, "57b1d853", new Class[]{String.class}, Observable.class);
        if (proxyResult.isSupport) {
            return (Observable) proxyResult.result;
        }
        Map<String, String> map = buildCommonParams(longToken);
        return ServiceGenerator.createService(LoginNetApi.class).memoryLoginByMap(DYHostAPI.passportHost, map);
    }

    /**
     * 切换账号请求的公共参数
     */
    public static Map<String, String> buildCommonParams(String longToken) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{longToken}, null, patchRedirect, true, "7a2b42be", new Class[]{String.class}, Map.class);
        if (proxyResult.isSupport) {
            return (Map) proxyResult.result;
        }
        // A fresh HashMap is built on each call, so the variants can add keys without touching
        // each other's maps. HashMap also stores a null longToken as a null value instead of
        // failing.
        Map<String, String> map = new HashMap<>();
        map.put("long_token", longToken);
        map.put("biz_type", "12");
        map.put("gt_version", "v3");
        map.put("login_type", "account_switch");
        // device_name and device_model are read from Build.DEVICE and SysBuild.getModel() at call
        // time.
        map.put("device_name", Build.DEVICE);
        map.put("device_model", SysBuild.getModel());
        map.put("forceBind", "true");
        return map;
    }

    /**
     * 带极验校验参数的切换账号请求
     */
    public static Observable<SsoTokenBeans> loginWithGeetest(String longToken, String geetestToken, String challenge, String validate, String seccode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{longToken, geetestToken, challenge, validate, seccode}, null, patchRedirect, true, "35c668c8", new Class[]{String.class, String.class, String.class, String.class, String.class}, Observable.class);
        if (proxyResult.isSupport) {
            return (Observable) proxyResult.result;
        }
        Map<String, String> map = buildCommonParams(longToken);
        // code_type "1" marks this variant; code_token and the three geetest values are added on
        // top of the shared fields.
        map.put("code_type", "1");
        map.put("code_token", geetestToken);
        map.put("geetest_challenge", challenge);
        map.put("geetest_validate", validate);
        map.put("geetest_seccode", seccode);
        map.put("device_name", Build.DEVICE);
        map.put("device_model", SysBuild.getModel());
        return ServiceGenerator.createService(LoginNetApi.class).memoryLoginByMap(DYHostAPI.passportHost, map);
    }

    /**
     * 带验证码数据的切换账号请求，返回原始响应
     */
    public static Observable<String> loginWithCodeToken(String longToken, String codeToken, String codeData) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{longToken, codeToken, codeData}, null, patchRedirect, true, "f9f18ee5", new Class[]{String.class, String.class, String.class}, Observable.class);
        if (proxyResult.isSupport) {
            return (Observable) proxyResult.result;
        }
        Map<String, String> map = buildCommonParams(longToken);
        // code_type "3" goes with code_token and code_data. Unlike the other variants, the reply
        // comes back as the raw String from memoryLoginRaw, leaving parsing to the caller.
        map.put("code_type", "3");
        map.put("code_token", codeToken);
        map.put("code_data", codeData);
        map.put("device_name", Build.DEVICE);
        map.put("device_model", SysBuild.getModel());
        return ServiceGenerator.createService(LoginNetApi.class).memoryLoginRaw(DYHostAPI.passportHost, map);
    }

    /**
     * 获取最新记住我信息
     */
    public static Observable<RememberLogoutBean> fetchRememberInfo(String cid, String token) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cid, token}, null, patchRedirect, true, "f964ee51", new Class[]{String.class, String.class}, Observable.class);
        if (proxyResult.isSupport) {
            return (Observable) proxyResult.result;
        }
        // Passes "account_switch", the same value buildCommonParams sends as login_type.
        return MUserAPIHelper.logoutRemember(cid, token, "account_switch");
    }
}
