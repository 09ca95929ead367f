/*
 * Holds process-wide static environment state for modules: init stores the environment listener
 * and hands the user info API to UserBox, after which getListener returns that listener. The
 * nested interfaces define the token-check result callback and the environment-change callbacks.
 */
package com.evmeto.module.base;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.base.user.UserInfoApi;

public class ModuleBaseEnv {

    public static PatchRedirect patchRedirect;

    public static BaseEnvlistener listener;

    /**
     *
     * @param listener:局变化回调
     * @param userInfoApi:用于模块要拿用户信息或其他接口返回信息时，共用此接口
     */
    public static void init(BaseEnvlistener listener,UserInfoApi userInfoApi) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listener,userInfoApi}, null, patchRedirect, true, "8c448645", new Class[]{BaseEnvlistener.class,UserInfoApi.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }
        // Both values are overwritten on each call, and getListener returns null until init has
        // run.
        ModuleBaseEnv.listener = listener;
        UserBox.setUserInfoApi(userInfoApi);

    }

    public static BaseEnvlistener getListener() {
        return listener;
    }

    /**
     * Result callback handed to BaseEnvlistener.checkToken, with separate success,
     * failure-with-message and completion notifications.
     */
    public interface CheckTokenCallback {
        void onSuccess();

        void onFailure(String msg);

        void onComplete();
    }

    /**
     * 环境变化包括：切换登录
     */
    public interface BaseEnvlistener {
        /**加载H5之前，版本检查，如果要刷新token则回调刷新**/
        boolean checkToken(CheckTokenCallback listener);
        /**与线上同步退出登录**/
        void onLoggedOut();
        /**重新加载webview**/
        void onEnvChanged();

        void updateToken();

        void forceUpdateToken();
    }
}
