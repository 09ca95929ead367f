/*
 * Answers an H5 bridge request about real-name verification through the user provider that
 * DYRouter returns. process() reads the H5 parameter processType through getProcessType() to pick
 * one of three paths: report the status only, start the guide and answer at once, or start the
 * guide and answer later through the OnVerifyCallback built by getCallback(). All of these
 * answers, including verification errors and cancels, reach the bridge callback's onSuccess as the
 * JSON that bizJsonResult builds. The bridge callback's onError is used only when the provider
 * lookup gives null. Each method first asks PatchProxy, and when the result's isSupport is set it
 * returns that result instead of running its own body.
 */
package com.evmeto.module.bridge.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.api.user.callback.OnVerifyCallback;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYActivityUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 绑定手机号码
 **/
public class BindPhoneProcess {

    public static final String TAG = "Bridge -> User -> bindPhoneGuide";

    /**
     * Held weakly so the pending main-thread step does not keep the Context alive; if it is gone
     * by then, the guide is not started and no reply is sent at all.
     */
    public WeakReference<Context> mWeak;
    /**
     * Raw H5 parameters; values are cast to String, and a non-String value is caught as
     * ClassCastException in the readers below.
     */
    public Map params;
    public DYBridgeCallback callback;
    public static PatchRedirect patch$Redirect;

    public BindPhoneProcess(Context context, Map params, DYBridgeCallback callback) {
        mWeak = new WeakReference<>(context);
        this.params = params;
        this.callback = callback;
    }

    public void process() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "564230c3", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        final IModuleUserProvider provider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (provider == null) {
            callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "路由空指针异常！");
            return;
        }
        // processType "0": reply with the current status as hasBind 1 or 0, with empty code and
        // msg, and never show a dialog.
        if (isOnlyReturnStatus()) {
            callback.onSuccess(bizJsonResult(provider.isRealNameVerified(), "", ""));
            return;
        }
        // Already verified: reply hasBind 1 with code "0" and show no guide.
        if (provider.isRealNameVerified()) {//已绑定~
            callback.onSuccess(bizJsonResult(true, "0", "success!"));
        } else {
            // The Bundle is built right here on the calling thread, since just() takes a ready
            // value; only the startVerify step is moved to the main thread.
            Observable.just(parseBundleFromMap())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Bundle>() {
                        public static PatchRedirect patch$Redirect;

                        @Override
                        public void call(Bundle bundle) {
                            if (PatchProxy.proxy(new Object[]{bundle}, this, patch$Redirect, false, "6c13bfdd", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
                                return;
                            }
                            if (mWeak == null || mWeak.get() == null) {
                                return;
                            }
                            if (isOnlyShowGuid()) {
                                // processType "1": the guide starts with no verify callback and
                                // the reply hasBind 0, code "0" is sent at once, so the page never
                                // learns the outcome.
                                provider.startVerify(DYActivityUtils.getActivity(mWeak.get()), bundle, null);
                                callback.onSuccess(bizJsonResult(false, "0", "success!"));
                            } else {
                                // Any other processType, including a missing one: the reply waits
                                // for the OnVerifyCallback from getCallback().
                                provider.startVerify(DYActivityUtils.getActivity(mWeak.get()), bundle, getCallback());
                            }
                        }
                    });
        }
    }

    /**
     * H5传参解析->processType
     * 0：只检测并返回认证情况，未认证的情况下不触发任何弹窗
     * 1：只触发引导框，不管认证结果
     * 其它：触发引导框并返回认证结果
     */
    private String getProcessType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "38cdf613", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // A missing key yields null, which equals neither "0" nor "1", so the full flow runs; a
        // non-String value such as Integer 1 throws ClassCastException and falls back to "0", the
        // status-only path.
        String processType;
        try {
            processType = (String) params.get("processType");
        } catch (ClassCastException ce) {
            processType = "0";
            DYLogSdk.error(TAG, "H5传参解析->processType 解析失败！");
        }
        return processType;
    }

    private boolean isOnlyReturnStatus() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "ef6c0ea4", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return TextUtils.equals("0", getProcessType());
    }


    private boolean isOnlyShowGuid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "243c3cb7", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        return TextUtils.equals("1", getProcessType());
    }

    /**
     * H5 传参解析 -> 认证引导弹窗（文案相关参数）
     */
    private Bundle parseBundleFromMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "10a89910", new Class[0], Bundle.class);
        if (result.isSupport) {
            return (Bundle) result.result;
        }
        // Keys are filled in order and a ClassCastException stops at the bad value, so a numeric
        // content leaves dialog_title set and the last three keys absent; a missing parameter is
        // stored as a null string.
        Bundle bundle = new Bundle();
        try {
            bundle.putString("dialog_title", (String) params.get("title"));
            bundle.putString("dialog_content", (String) params.get("content"));
            bundle.putString("dialog_left", (String) params.get("leftBtnText"));
            bundle.putString("dialog_right", (String) params.get("rightBtnText"));
        } catch (ClassCastException ce) {
            DYLogSdk.error(TAG, "H5传参解析->引导弹窗文案相关参数-> 解析失败！");
        }
        return bundle;
    }

    private OnVerifyCallback getCallback() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "fe82dcad", new Class[0], OnVerifyCallback.class);
        if (result.isSupport) {
            return (OnVerifyCallback) result.result;
        }
        // Maps each verify outcome to a reply through onSuccess: success gives hasBind 1 with code
        // "909", an error passes its own code and msg with hasBind 0, a cancel gives code "606",
        // and onComplete sends nothing.
        return new OnVerifyCallback() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "f2d4a50c", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(bizJsonResult(true, "909", "success"));
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, patch$Redirect, false, "44f00829", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(bizJsonResult(false, code + "", msg));
                }
            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "a8421bb1", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(bizJsonResult(false, "606", "be canceled!"));
                }
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 回传 H5 参数格式封装（是否绑定，业务自定义结果码，msg）
     */
    private JSONObject bizJsonResult(boolean hasBind, String code, String msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(hasBind ? (byte) 1 : 0), code, msg}, this, patch$Redirect, false, "c1b03153", new Class[]{Boolean.TYPE, String.class, String.class}, JSONObject.class);
        if (result.isSupport) {
            return (JSONObject) result.result;
        }
        // hasBind is sent as the integer 1 or 0 rather than a boolean, and code is a string, so
        // onError(3, "x") becomes {"hasBind":0,"code":"3","msg":"x"}.
        JSONObject object = new JSONObject();
        object.put("hasBind", (Object) Integer.valueOf(hasBind ? 1 : 0));
        object.put("code", (Object) code);
        object.put("msg", (Object) msg);
        return object;
    }
}
