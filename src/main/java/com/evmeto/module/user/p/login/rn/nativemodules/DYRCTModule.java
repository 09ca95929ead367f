/*
 * Bridges React Native calls to native account screens and a nickname captcha flow. invoke
 * dispatches on module and method names, posting each screen launch to the UI thread: the IDENT
 * web page, or the bind-mobile, change-mobile and change-password screens. Those launchers
 * register ActivityEventListeners that match their request code, unregister themselves and then
 * notify JS or reset local user state. callbackInvoke drives the promise-based nickname captcha,
 * and removeCallback drops a JS callback from the React application chosen by mAppId. Most
 * methods, and the callbacks inside them, first pass their arguments to PatchProxy.proxy and
 * return early when it reports isSupport.
 */
package com.evmeto.module.user.p.login.rn.nativemodules;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.h5.launcher.WebPageType;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.api.user.callback.ModifyNickNameGeeTestSubscriber;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.h5.base.misc.WebPageTypeHelper;
import com.evmeto.module.user.p.common.utils.UserInfoUtils;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.helper.JsEventHelper;
import com.evmeto.sdk.rn.nativemodules.DYBaseJavaModule;
import com.evmeto.sdk.rn.unique.UniqueReactAppManager;
import com.evmeto.sdk.user.UserInfoManger;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = DYRCTModule.MODULE_NAME)
public class DYRCTModule extends DYBaseJavaModule {
    /**
     * JS reaches this module as "DYRNManager", not by the class name; getName returns this same
     * constant.
     */
    public static final String MODULE_NAME = "DYRNManager";
    public static final String TAG = DYRCTModule.MODULE_NAME;
    /**
     * Request codes given to the launched screens; each result listener below reacts only to its
     * own code, so these values must stay distinct.
     */
    public static final int REQUEST_CODE_RECHARGE = 1;
    public static final int REQUEST_CODE_MODIFY_MOBILE = 2;
    public static final int REQUEST_CODE_BIND_MOBULE = 3;
    public static final int REQUEST_CODE_CHANGE_PASSWORD = 4;
    /**
     * Not a request code: invoke compares it with the "type" value sent by JS to decide whether to
     * open the IDENT page.
     */
    public static final int IDENT = 5;
    public static PatchRedirect patch$Redirect;
    /**
     * A positive id selects a React application from UniqueReactAppManager; zero or negative uses
     * the shared DYReactApplication instance.
     */
    public final int mAppId;

    public DYRCTModule(ReactApplicationContext reactContext, int id) {
        super(reactContext);
        mAppId = id;
    }

    /**
     * Names JS sends as module, method and param keys, plus the codes put under "code" in nickname
     * captcha results: 0 success, -1 error, -2 cancelled.
     */
    public interface RCTConstants {
        String MODULE_PAYMENT = "ModulePayment";
        String RMB_RECHARGE = "RMBRecharge";
        String MESSAGE_FORWARDING_COMPONENT = "MessageForwardingComponent";
        String MODULE_APP = "ModuleApp";

        String NATIVE_WEB_VIEW_CONTROLLER = "NativeWebViewCcontroller";

        String BIND_MOBILE_ACTIVITY = "bind_mobile_activity";
        String CHANGE_MOBILE_ACTIVITY = "change_mobile_activity";
        String CHANGE_PASSWORD_ACTIVITY = "change_password_activity";
        String MODIFY_NICKNAME_GEETEST = "modify_nickname_geetest";

        String GT_PARAM = "gt";
        String SUCCESS_PARAM = "success";


        int CODE_OK = 0;
        int CODE_ERROR = -1;
        int CODE_CANCELLED = -2;
        String CODE_PARAM = "code";
        String CHALLENGE_PARAM = "challenge";
        String VALIDATE_PARAM = "validate";
        String SECODE_PARAM = "secode";
    }


    /**
     * 获取要使用的 ReactApplication
     */
    private DYReactApplication getReactApplication() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "f5e04c56", new Class[]{}, DYReactApplication.class);
        if (proxyResult.isSupport) {
            return (DYReactApplication) proxyResult.result;
        }
        // For example, id 3 gives getOrCreateApp(3), while id 0 or -1 falls through to
        // getInstance().
        if (mAppId > 0) {
            // 有 appId 则使用 appId 创建 RN 容器
            return UniqueReactAppManager.getInstance().getOrCreateApp(mAppId);
        }
        return DYReactApplication.getInstance();
    }

    /**
     * Runs on the UI thread via invoke. It opens the profile screen for REQUEST_CODE_BIND_MOBULE;
     * if no IModuleUserProvider is routed, nothing is opened and no listener is added.
     */
    private void startBindMobileActivity() {
        if (PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "35ccb020", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (provider != null) {
            provider.openProfileForResult(getCurrentActivity(), REQUEST_CODE_BIND_MOBULE);
            ActivityEventListener listener = new ActivityEventListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "9d6c3aa4", new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (requestCode == REQUEST_CODE_BIND_MOBULE) {
                        // Removing itself on the matching code makes the listener one-shot.
                        // Results carrying other request codes leave it registered and waiting,
                        // and each call adds a fresh listener.
                        getReactApplicationContext().removeActivityEventListener(this);
                        if (resultCode == Activity.RESULT_OK) {
                            // Only RESULT_OK sends the user-info update event to JS; a cancelled
                            // screen just unregisters the listener.
                            JsEventHelper.sendUserInfoUpdateEvent();
                        }
                    }
                }

                @Override
                public void onNewIntent(Intent intent) {

                }
            };
            getReactApplicationContext().addActivityEventListener(listener);
        }
    }

    /**
     * Same pattern as startBindMobileActivity, but opens the settings screen with
     * REQUEST_CODE_MODIFY_MOBILE and listens for that code.
     */
    private void startChangeMobileActivity() {
        if (PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "22495558", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (provider != null) {
            provider.openSettingsForResult(getCurrentActivity(), REQUEST_CODE_MODIFY_MOBILE);
            ActivityEventListener listener = new ActivityEventListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "2f1fef41", new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    if (requestCode == REQUEST_CODE_MODIFY_MOBILE) {
                        // Unregisters before acting, so one result is handled once even if the
                        // event below triggers more activity traffic.
                        getReactApplicationContext().removeActivityEventListener(this);
                        if (resultCode == Activity.RESULT_OK) {
                            JsEventHelper.sendUserInfoUpdateEvent();
                        }
                    }
                }

                @Override
                public void onNewIntent(Intent intent) {
                }
            };

            getReactApplicationContext().addActivityEventListener(listener);
        }
    }

    private void startChangePasswordActivity() {
        if (PatchProxy.proxy(new Object[]{}, this, patch$Redirect, false, "0c14f3b9", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        // Opens the change-password page for REQUEST_CODE_CHANGE_PASSWORD; the listener below
        // takes its result, which can only arrive on a later main-thread pass.
        IModuleH5Provider h5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
        // The page URL comes from WebPageTypeHelper for WebPageType.CHANGE_PWD, and the request
        // code is what the listener below matches on.
        if (h5Provider != null) {
            h5Provider.openH5WithCode(getCurrentActivity(), WebPageTypeHelper.getUrl(WebPageType.CHANGE_PWD), REQUEST_CODE_CHANGE_PASSWORD);
        }
        ActivityEventListener listener = new ActivityEventListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "bb405840", new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (requestCode == REQUEST_CODE_CHANGE_PASSWORD) {
                    getReactApplicationContext().removeActivityEventListener(this);
                    if (resultCode == Activity.RESULT_OK) {
                        // On success the local user state is reset: the ready flag goes false and
                        // stored user info is cleared before the follow-up screen opens.
                        UserInfoManger.getInstance().setReady(false);
                        UserInfoUtils.clearUserInfo();
                        // Passes the current activity's class name and the fixed tag string to
                        // openRealNameWithCode.
                        DYRouter.getInstance().navigation(IModuleUserProvider.class).openRealNameWithCode(getCurrentActivity(), getCurrentActivity().getClass().getName(),
                                "show_mem_modpass_succ ");
                        // finish comes last because the calls above still read
                        // getCurrentActivity() for the launch and its class name.
                        getCurrentActivity().finish();
                    }
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
            }
        };
        getReactApplicationContext().addActivityEventListener(listener);
    }

    /**
     * Hands challenge, gt and success to provider.modifyNickName together with a subscriber that
     * settles the promise. Every subscriber outcome resolves and none rejects, so JS must read
     * "code" to tell them apart.
     */
    private void startNickNameGeetest(String challenge, String gt, String success, final Promise promise) {
        if (PatchProxy.proxy(new Object[]{challenge, gt, success, promise}, this, patch$Redirect, false, "14062d06", new Class[]{String.class, String.class, String.class, Promise.class}, Void.TYPE).isSupport) {
            return;
        }
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (provider != null) {
            ModifyNickNameGeeTestSubscriber subscriber = new ModifyNickNameGeeTestSubscriber() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onGeeTestResult(String newChallenge, String newValidate, String newSeCode) {
                    if (PatchProxy.proxy(new Object[]{newChallenge, newValidate, newSeCode}, this, patchRedirect, false, "40e7b46d", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // A passed captcha yields, for example, {code: 0, challenge: newChallenge,
                    // validate: newValidate, secode: newSeCode}.
                    WritableMap result = Arguments.createMap();
                    result.putInt(RCTConstants.CODE_PARAM, RCTConstants.CODE_OK);
                    result.putString(RCTConstants.CHALLENGE_PARAM, newChallenge);
                    result.putString(RCTConstants.VALIDATE_PARAM, newValidate);
                    result.putString(RCTConstants.SECODE_PARAM, newSeCode);
                    promise.resolve(result);
                }

                @Override
                public void onCancel() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e4364099", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // Cancel resolves with only {code: -2}, with no captcha fields.
                    WritableMap result = Arguments.createMap();
                    result.putInt(RCTConstants.CODE_PARAM, RCTConstants.CODE_CANCELLED);
                    promise.resolve(result);
                }

                @Override
                public void onGeeTestPass() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f01940ce", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // 极验不通过，通知 React Native
                    WritableMap result = Arguments.createMap();
                    // Resolves with only {code: -1}, so JS sees the same shape as a cancel but a
                    // different code.
                    result.putInt(RCTConstants.CODE_PARAM, RCTConstants.CODE_ERROR);
                    promise.resolve(result);
                }
            };
            provider.modifyNickName(getCurrentActivity(), challenge, gt, success, subscriber);
        }
    }

    @ReactMethod
    public void callbackInvoke(String moduleName, String method, ReadableMap params, Promise promise) {
        if (PatchProxy.proxy(new Object[]{moduleName, method, params, promise}, this, patch$Redirect, false, "68014e23", new Class[]{String.class, String.class, ReadableMap.class, Promise.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the pair ModuleApp plus modify_nickname_geetest is acted on. Its challenge, gt and
        // success strings are read from params, and the promise passes to startNickNameGeetest.
        if (TextUtils.equals(RCTConstants.MODULE_APP, moduleName)) {
            if (TextUtils.equals(RCTConstants.MODIFY_NICKNAME_GEETEST, method)) { //修改昵称极验
                String challenge = params.getString(RCTConstants.CHALLENGE_PARAM);
                String gt = params.getString(RCTConstants.GT_PARAM);
                String success = params.getString(RCTConstants.SUCCESS_PARAM);
                startNickNameGeetest(challenge, gt, success, promise);
            }
        }

    }

    @ReactMethod
    public void excuteCallback(String callbackId, ReadableMap aReadableMap) {
    }

    @ReactMethod
    public void removeCallback(String callbackId) {
        if (PatchProxy.proxy(new Object[]{callbackId}, this, patch$Redirect, false, "f649a5c0", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Picks the same React application getReactApplication would use for mAppId, so the id is
        // removed from that application's JsCallBackManager.
        getReactApplication().getJsCallBackManager().removeCallBack(callbackId);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void invoke(String module, String method, ReadableMap params) {
        // Unlike callbackInvoke, this method takes no promise, so JS gets no result or error from
        // any branch.
        if (PatchProxy.proxy(new Object[]{module, method, params}, this, patch$Redirect, false, "33ed8a57", new Class[]{String.class, String.class, ReadableMap.class}, Void.TYPE).isSupport) {
            return;
        }
        if (TextUtils.equals(RCTConstants.MODULE_PAYMENT, module)) {
            // payment requests are not handled here
        } else if (TextUtils.equals(RCTConstants.MESSAGE_FORWARDING_COMPONENT, module)) {
            // The params null check guards the getInt call; any other method name or missing
            // params does nothing.
            if (TextUtils.equals(RCTConstants.NATIVE_WEB_VIEW_CONTROLLER, method) && params != null) {
                int type = params.getInt("type");
                // Only a "type" of 5 opens a page; other values are ignored.
                if (type == IDENT) {
                    final IModuleH5Provider h5Provider = DYRouter.getInstance().navigation(IModuleH5Provider.class);
                    if (h5Provider != null) {
                        // React methods run off the main thread, so the activity launch is posted
                        // to the UI thread. GuardedRunnable hands any runtime exception to the
                        // React context's exception handler.
                        UiThreadUtil.runOnUiThread(new GuardedRunnable(getReactApplicationContext()) {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void runGuarded() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ac7ff62d", new Class[0], Void.TYPE).isSupport) {
                                    return;
                                }
                                // The builder sets page type IDENT and takes the title from that
                                // enum value.
                                h5Provider.startH5ActivityWithParams(getCurrentActivity(), new H5ActParamsBuilder().
                                        setPageType(WebPageType.IDENT).setTitle(WebPageType.IDENT.getTitle()));
                            }
                        });
                    }
                }

            }
        } else if (TextUtils.equals(RCTConstants.MODULE_APP, module)) {
            //  跳转绑定手机页面
            if (TextUtils.equals(RCTConstants.BIND_MOBILE_ACTIVITY, method)) {
                // Each of the three screen launches is posted to the UI thread because it starts
                // an activity and registers a listener. A method name under ModuleApp that matches
                // none of them does nothing.
                UiThreadUtil.runOnUiThread(new GuardedRunnable(getReactApplicationContext()) {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void runGuarded() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9dd734c7", new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        startBindMobileActivity();
                    }
                });

            } else if (TextUtils.equals(RCTConstants.CHANGE_MOBILE_ACTIVITY, method)) {//跳转修改手机页面
                UiThreadUtil.runOnUiThread(new GuardedRunnable(getReactApplicationContext()) {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void runGuarded() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2d060f03", new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        startChangeMobileActivity();
                    }
                });
            }//跳转到修改密码页面
            else if (TextUtils.equals(RCTConstants.CHANGE_PASSWORD_ACTIVITY, method)) {
                UiThreadUtil.runOnUiThread(new GuardedRunnable(getReactApplicationContext()) {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void runGuarded() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "367c9a14", new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        startChangePasswordActivity();
                    }
                });
            }
        }
    }
}
