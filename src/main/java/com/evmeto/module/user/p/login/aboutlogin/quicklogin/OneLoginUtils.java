/*
 * Wraps the OneLoginHelper library so callers can initialise it, pre-fetch the number and then
 * request the login token, with each result handed to a OneLoginCallback as the raw JSONObject.
 * init2 must run first, because fetchToken returns silently until the helper reports a successful
 * init. fetchToken decides between requesting the token directly and redoing the pre-fetch. When a
 * pre-fetch is asked to chain, its listener calls requestTokenOn, which leads to requestToken2.
 * The two listener fields hold the most recent listener of each kind, and release clears them.
 */
package com.evmeto.module.user.p.login.aboutlogin.quicklogin;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 一键登录工具类
 */
public class OneLoginUtils {
    public static PatchRedirect patchRedirect;

    /**
     * Compared with the "status" field of the pre-fetch result; only this value lets a chained
     * pre-fetch go on to request the token.
     */
    public static final int STATUS_OK = 200;
    /**
     * Operator codes; the confirm activity compares the same literals to choose its rule text and
     * agreement page.
     */
    public static final String CM_OPERATOR = "CM";
    public static final String CU_OPERATOR = "CU";
    public static final String CT_OPERATOR = "CT";


    /**
     * 是否支持一键登录
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * Replaced on every preGetToken2 call and cleared by release; the helper is also handed this
     * same object.
     */
    public AbstractOneLoginListener preTokenListener;

    public AbstractOneLoginListener tokenListener;

    /**
     * Static entry point that lets the pre-fetch listener reach the private requestToken2 on the
     * owning instance.
     */
    public static void requestTokenOn(OneLoginUtils oneLoginUtils, final OneLoginCallback loginCallback) {
        if (PatchProxy.proxy(new Object[]{oneLoginUtils, loginCallback}, null, patchRedirect, true, "3834c1ee", new Class[]{OneLoginUtils.class, OneLoginCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        oneLoginUtils.requestToken2(loginCallback);
    }

    /**
     * 获取 authCode
     */

    private void requestToken2(final OneLoginCallback loginCallback) {
        if (PatchProxy.proxy(new Object[]{loginCallback}, this, patchRedirect, false, "a1d5af3a", new Class[]{OneLoginCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // A fresh listener is built per call, so each request reports to the callback it was made
        // with.
        tokenListener = new AbstractOneLoginListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onResult(JSONObject jsonObject) {
                if (PatchProxy.proxy(new Object[]{jsonObject}, this, patchRedirect, false, "7720e694", new Class[]{JSONObject.class}, Void.TYPE).isSupport) {
                    return;
                }
                // A null callback is allowed; the token result is then dropped.
                if (loginCallback != null) {
                    loginCallback.onTokenResult(jsonObject);
                }
            }
        };

        OneLoginHelper.with().requestToken(tokenListener);
    }

    //初始化 SDK
    public void init2(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "76870885", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Must be called before fetchToken, which does nothing while the helper's init has not
        // succeeded.
        OneLoginHelper.with().init(context);
    }


    /**
     * 预取号
     *
     * @param loginCallback    回调 中返回了 预取号结果
     * @param requestTokenWant 预取号完成后 是否自动请求 authCode
     */
    public void preGetToken2(final OneLoginCallback loginCallback, final boolean requestTokenWant) {
        if (PatchProxy.proxy(new Object[]{loginCallback, new Byte(requestTokenWant ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "5cfe838f", new Class[]{OneLoginCallback.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }


        if (!isSupported()) {
            return;
        }
        preTokenListener = new AbstractOneLoginListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onResult(JSONObject jsonObject) {
                if (PatchProxy.proxy(new Object[]{jsonObject}, this, patchRedirect, false, "c5ce1bb2", new Class[]{JSONObject.class}, Void.TYPE).isSupport) {
                    return;
                }
                // With chaining on, the callback is reached only through the token request when
                // status is 200; any other status, or a result without "status", ends here with no
                // callback at all.
                if (requestTokenWant) {
                    try {
                        int status = jsonObject.getInt("status");
                        if (status == STATUS_OK) {
                            requestTokenOn(OneLoginUtils.this, loginCallback);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without chaining, the caller gets the pre-fetch result itself, whatever its
                    // status.
                    if (loginCallback != null) {
                        loginCallback.onTokenResult(jsonObject);
                    }
                }
            }
        };

        OneLoginHelper.with().preGetToken("YOUR_ONELOGIN_APP_ID", 5000, preTokenListener);
    }

    public void fetchToken(final OneLoginCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "8a60178f", new Class[]{OneLoginCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        //是否初始化成功
        if (!OneLoginHelper.with().isInitSuccess()) {
            return;
        }
        //判断是否预取号成功或者预取号是否过期
        if (OneLoginHelper.with().isPreGetTokenSuccess() && !OneLoginHelper.with().isAccessCodeExpired()) {
            // A pre-fetch that succeeded and has not expired is reused, so the token can be
            // requested straight away.
            requestToken2(callback);
        } else if (OneLoginHelper.with().isPreGetTokenComplete()) {
            // A pre-fetch that has finished but failed or expired is redone with chaining, so the
            // same callback later gets the token result; while one is still running, neither
            // branch matches and the call does nothing.
            preGetToken2(callback, true);
        }
    }

    /**
     * Only drops this object's references; the helper is not told anything.
     */
    public void release() {
        if (preTokenListener != null) {
            preTokenListener = null;
        }
        if (tokenListener != null) {
            tokenListener = null;
        }
    }

    /**
     * The single callback used for both pre-fetch and token results, which arrive as the JSON the
     * helper produced.
     */
    public interface OneLoginCallback {
        PatchRedirect patchRedirect = null;

        void onTokenResult(JSONObject jsonObject);
    }
}
