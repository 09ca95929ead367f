/*
 * Decides whether a stored long token needs renewing, and renews it. checkToken compares the
 * stored expiry with a time sent by the server, and when fewer than 48 hours remain it calls
 * refreshToken. refreshToken sends the long token to the SSO endpoint through MUserAPIHelper and
 * saves the returned token with UserInfoUtils. Each step has two overloads, which differ only in
 * the callback type and in which callback method each outcome reaches. The static checkingToken
 * flag is shared by all instances and both overloads, and refreshToken returns early while it is
 * set.
 */
package com.evmeto.module.user.p.common.utils;

import android.text.TextUtils;

import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBean;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.common.MUserAPISubscriber;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;

public class TokenManager {
    /**
     * Type codes used by checkToken, refreshToken and UserInfoUtils.saveToken: 1 is the client
     * token and 2 the live token. The switches compare against the literals 1 and 2, not these
     * names.
     */
    public static final int TYPE_CLIENT = 1;
    public static final int TYPE_LIVE = 2;
    public static final long DANGEROUS_TIME = 172800;//48小时 60*60*24*2
    public static PatchRedirect patchRedirect;
    /**
     * Set just before a request is sent and cleared in the subscriber's onStart. While it is true,
     * any refreshToken call returns at once and calls no callback.
     */
    public static boolean checkingToken = false;

    /**
     * true如果检查过token或者本地信息有问题了
     * false本地信息没问题
     *
     * @param type             刷新token的类型
     * @param serverTime       服务器即时时间，为了校准本地时间为是否当前可以刷新token
     * @param providerCallback callback
     * @return 是否检查了token
     */
    public boolean checkToken(int type, String serverTime, IModuleUserProvider.ProviderCheckTokenCallback providerCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type), serverTime, providerCallback}, this, patchRedirect, false, "d4eb0ba3", new Class[]{Integer.TYPE, String.class, IModuleUserProvider.ProviderCheckTokenCallback.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // Both times are parsed as longs, and a result of 0 for either is treated below as missing
        // data.
        long serverTimeLong = DYNumberUtils.parseLong(serverTime);
        long expireInLong = DYNumberUtils.parseLong(UserInfoManger.getInstance().getExpireIn());
        MasterLog.verbose("mira9", "serverTime: " + serverTimeLong);
        MasterLog.verbose("mira9", "expireTime: " + expireInLong);
        MasterLog.verbose("mira9", "expireTime - serverTime: " + (expireInLong - serverTimeLong));
        MasterLog.verbose("mira9", "DANGEROUS_TIME: 172800");
        String longToken = null;
        // Type 1 reads the long token through getLongToken and type 2 through
        // getLongTokenFromPrefs. Any other type leaves it null, so the method returns true without
        // refreshing.
        switch (type) {
            case 1:
                longToken = UserInfoManger.getInstance().getLongToken();
                break;
            case 2:
                longToken = UserInfoManger.getInstance().getLongTokenFromPrefs();
                break;
        }
        if (TextUtils.isEmpty(longToken) || serverTimeLong == 0 || expireInLong == 0) {
            return true;
        }
        // Example: expireIn 1000000 and serverTime 900000 give 100000, which is under 172800, so a
        // refresh starts and true is returned. With serverTime 800000 the gap is 200000, and the
        // method returns false with no callback.
        long countTime = expireInLong - serverTimeLong;
        if (countTime < 172800) {
            // refreshToken may return without sending a request if one is already running, yet
            // true is still returned here.
            refreshToken(type, longToken, providerCallback);
            return true;
        }
        return false;
    }

    public void refreshToken(int type, String longToken, final IModuleUserProvider.ProviderCheckTokenCallback providerCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), longToken, providerCallback}, this, patchRedirect, false, "7b223f46", new Class[]{Integer.TYPE, String.class, IModuleUserProvider.ProviderCheckTokenCallback.class}, Void.TYPE).isSupport || checkingToken) {
            return;
        }
        // Copied into a local so the anonymous subscriber can use it when saving the new token.
        int tokenType = type;
        // An empty long token means there is nothing to renew. The stored login is wiped and the
        // callback, if there is one, is told the token is invalid; no request is made.
        if (TextUtils.isEmpty(longToken)) {
            UserInfoUtils.clearUserInfo();
            if (providerCallback != null) {
                providerCallback.onTokenInvalid("本地信息不存在,请重新登录");
                return;
            }
            return;
        }
        // Set before the request so that a second call arriving before onStart is ignored.
        checkingToken = true;
        MUserAPIHelper.requestSsoToken(longToken, new MUserAPISubscriber<SsoTokenBean>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onStart() {
                TokenManager.checkingToken = false;
            }

            @Override
            public void onSuccess(SsoTokenBean ssoTokenBean) {
                if (PatchProxy.proxy(new Object[]{ssoTokenBean}, this, patchRedirect, false, "cc42f5ee", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                handleSsoToken(ssoTokenBean);
            }

            @Override
            public void onFailure2(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, patchRedirect, false, "eaf0f89c", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // 120012 / 120013: the stored token can no longer be used, so the local login is dropped
                if (TextUtils.equals(code, "120012") || TextUtils.equals(code, "120013")) {
                    UserInfoUtils.clearUserInfo();
                    if (providerCallback != null) {
                        providerCallback.onTokenRefreshFailed();
                    }
                } else if (providerCallback != null) {
                    // For any other code the stored login is kept and the server message is passed
                    // on.
                    providerCallback.onTokenInvalid(msg);
                }
            }

            public void handleSsoToken(SsoTokenBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "3d8e6304", new Class[]{SsoTokenBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The new token is saved under the type the refresh was started with, and only
                // then is onTokenValid called.
                UserInfoUtils.saveToken(tokenType, bean);
                if (providerCallback != null) {
                    providerCallback.onTokenValid();
                }
            }
        });
    }

    /**
     * Same flow as the overload above, but it reports through CheckTokenCallback. A missing token
     * and other failures go to onFailure with a message, codes 120012 and 120013 go to
     * onTokenInvalid after the login is cleared, and success goes to onSuccess.
     */
    public void refreshToken(int type, String longToken, final CheckTokenCallback providerCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), longToken, providerCallback}, this, patchRedirect, false, "a6cd81e1", new Class[]{Integer.TYPE, String.class, CheckTokenCallback.class}, Void.TYPE).isSupport || checkingToken) {
            return;
        }
        int tokenType = type;
        if (TextUtils.isEmpty(longToken)) {
            UserInfoUtils.clearUserInfo();
            if (providerCallback != null) {
                providerCallback.onFailure("本地信息不存在,请重新登录");
                return;
            }
            return;
        }
        checkingToken = true;
        MUserAPIHelper.requestSsoToken(longToken, new MUserAPISubscriber<SsoTokenBean>() {
            private static final String CODE_TOKEN_EXPRIE = "120012";
            private static final String CODE_TOKEN_INVALID = "120013";
            public static PatchRedirect patchRedirect;

            @Override
            public void onStart() {
                TokenManager.checkingToken = false;
            }

            @Override
            public void onSuccess(SsoTokenBean ssoTokenBean) {
                if (PatchProxy.proxy(new Object[]{ssoTokenBean}, this, patchRedirect, false, "062990e8", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                handleSsoToken(ssoTokenBean);
            }

            @Override
            public void onFailure2(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, patchRedirect, false, "4ff6a9d1", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (TextUtils.equals(code, CODE_TOKEN_EXPRIE) || TextUtils.equals(code, CODE_TOKEN_INVALID)) {
                    UserInfoUtils.clearUserInfo();
                    if (providerCallback != null) {
                        providerCallback.onTokenInvalid();
                    }
                } else if (providerCallback != null) {
                    providerCallback.onFailure(msg);
                }
            }

            public void handleSsoToken(SsoTokenBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "0c2601c4", new Class[]{SsoTokenBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The token is written under the captured type before onSuccess runs.
                UserInfoUtils.saveToken(tokenType, bean);
                if (providerCallback != null) {
                    providerCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Same expiry check as the first checkToken; the only difference is that a refresh goes to the
     * CheckTokenCallback overload of refreshToken.
     */
    public boolean checkToken(int type, String serverTime, CheckTokenCallback providerCallback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type), serverTime, providerCallback}, this, patchRedirect, false, "b1cd3c30", new Class[]{Integer.TYPE, String.class, CheckTokenCallback.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        long serverTimeLong = DYNumberUtils.parseLong(serverTime);
        long expireInLong = DYNumberUtils.parseLong(UserInfoManger.getInstance().getExpireIn());
        MasterLog.verbose("mira9", "serverTime: " + serverTimeLong);
        MasterLog.verbose("mira9", "expireTime: " + expireInLong);
        MasterLog.verbose("mira9", "expireTime - serverTime: " + (expireInLong - serverTimeLong));
        MasterLog.verbose("mira9", "DANGEROUS_TIME: 172800");
        String longToken = null;
        switch (type) {
            case 1:
                longToken = UserInfoManger.getInstance().getLongToken();
                break;
            case 2:
                longToken = UserInfoManger.getInstance().getLongTokenFromPrefs();
                break;
        }
        if (TextUtils.isEmpty(longToken) || serverTimeLong == 0 || expireInLong == 0) {
            return true;
        }
        long countTime = expireInLong - serverTimeLong;
        if (countTime < 172800) {
            refreshToken(type, longToken, providerCallback);
            return true;
        }
        return false;
    }

    /**
     * Receives results from the CheckTokenCallback overloads. onSuccess comes after the new token
     * is saved, and onTokenInvalid after code 120012 or 120013 has cleared the login. onFailure
     * carries a message for an empty token or any other failure code.
     */
    public interface CheckTokenCallback {
        PatchRedirect patchRedirect = null;

        void onFailure(String str);

        void onSuccess();

        void onTokenInvalid();
    }
}
