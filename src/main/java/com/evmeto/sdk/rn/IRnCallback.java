/*
 * Implemented by the host app and supplied through RnInitConfig. DYReactApplication asks it for
 * the app key, debug environment name, debug info, debug mode and current activity, uses
 * createReactHost to build each DYReactHost, and calls onReactReady from notifyCallbackReady.
 */
package com.evmeto.sdk.rn;

import android.app.Activity;
import android.app.Application;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.rn.miniapp.debug.bean.RnServerDebugInfo;
import com.evmeto.sdk.rn.middles.DYReactHost;

public interface IRnCallback {

    PatchRedirect patchRedirect = null;

    /**
     * app名称, 用于区分RN的不同应用
     */
    String getAppKey();

    /**
     * 获取RN调试环境
     */
    String getEnvName();

    /**
     * 获取RN服务端地址
     */
    String getServerUrl();

    Activity getCurrentActivity();

    /**
     * 是否测试环境
     */
    boolean isDebugMode();

    /**
     * 调试环境RN的动态配置(如果有)
     */
    RnServerDebugInfo getServerDebugInfo();

    /**
     * 创建一个DYReactHost
     */
    DYReactHost createReactHost(Application application, int appId);

    void onReactReady();
}
