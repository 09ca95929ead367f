/*
 * Entry point for the verification flow, where init must run first to attach the Application,
 * store the host's BusinessCallback and set the initialized flag. startVerify parses a JSON string
 * into a VerificationBean through an Rx chain and hands it to performVerify. performVerify checks
 * the login token, picks a component by the bean's risk verification code through ComponentHelper,
 * and lets that component run the check. Failures reach the host as text through
 * BusinessCallback.onMessage, with a toast when performVerify rejects the request. The activity
 * hooks act directly on the component for code 301.
 */
package com.evmeto.sdk.verification;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.verification.model.VerificationBean;
import com.orhanobut.logger.MasterLog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 1.init(app， callback);
 * <p>
 * 2.startVerify(json);
 */
public class DYVerification {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "DYVerification";
    /**
     * Set to true by init; the activity hooks log and return while it is false, whereas
     * performVerify throws IllegalStateException.
     */
    public static boolean initialized = false;

    /**
     * Implemented by the host: getToken gates every verification, onMessage receives text from
     * ComponentHelper.reportMessage, and onActivityReady and onActivityMessage are fired by
     * ComponentHelper's notify methods.
     */
    public interface BusinessCallback {
        public static PatchRedirect patchRedirect = null;

        void onActivityReady(Activity activity);

        void onMessage(String message); // 异常

        String getToken();

        void onActivityMessage(Activity activity, String message);
    }

    /**
     * Passed unchanged to the chosen component's startVerify, which decides when onSucceed runs.
     */
    public interface Callback {
        public static PatchRedirect patchRedirect = null;

        void onSucceed(); // 验证成功
    }

    public static void init(Application app, BusinessCallback callback) {
        // When PatchProxy.proxy reports isSupport the body is skipped; every method here,
        // including those in the anonymous classes, opens with this guard.
        if(PatchProxy.proxy(new Object[]{app, callback}, null, patchRedirect, true, "e6af83d8", new Class[]{Application.class, BusinessCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The lifecycle adapter is registered and the callback stored before the flag opens the
        // other entry points.
        ComponentHelper.getInstance().attachApplication(app);
        ComponentHelper.getInstance().setBusinessCallback(callback);
        initialized = true;
    }

    @Deprecated
    public static void attachActivity(Activity activity) {
        if(PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "13cb5b59", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!initialized) {
            MasterLog.error(TAG, "onActivityCreated, Please init first !!! ");
            return;
        }
        // ComponentFactory builds code 301 as a GeeTestComponent, which is what this cast relies
        // on; the orientation and destroy hooks use the same component and cast.
        IVerificationComponent component = ComponentHelper.getInstance().getComponent(301);
        ((GeeTestComponent) component).prepareManager(activity);
    }

    public static void handleOrientationChange(Activity activity) {
        if(PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "252033da", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!initialized) {
            MasterLog.error(TAG, "onOrientationChanged, Please init first !!! ");
            return;
        }
        // Suspends the manager of the same 301 component for this activity, where destroyActivity
        // releases it.
        IVerificationComponent component = ComponentHelper.getInstance().getComponent(301);
        ((GeeTestComponent) component).suspendManager(activity);
    }

    @Deprecated
    public static void destroyActivity(Activity activity) {
        if(PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "76308caa", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!initialized) {
            MasterLog.error(TAG, "onActivityDestroyed, Please init first !!! ");
            return;
        }
        IVerificationComponent component = ComponentHelper.getInstance().getComponent(301);
        ((GeeTestComponent) component).releaseManager(activity);
    }

    public static void startTestActivity(Activity context) {
        if(PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "ea7bbf92", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        // Has no initialized check, so it can run before init.
        context.startActivity(new Intent(context, VerificationTestActivity.class));
    }


    public static void startVerify(String data, Callback callback) {
        if(PatchProxy.proxy(new Object[]{data, callback}, null, patchRedirect, true, "660fd1e4", new Class[]{String.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        // subscribeOn moves only the just emission onto the io scheduler; because observeOn comes
        // before map, both the parsing and the subscriber run on the Android main thread.
        Observable<VerificationBean> observable = Observable.just(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, VerificationBean>() {
                    public static PatchRedirect patchRedirect;

                    public VerificationBean parseBean(String jsonData) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonData}, this, patchRedirect, false, "4cce7fc0", new Class[]{String.class}, VerificationBean.class);
                        if (result.isSupport) {
                            return (VerificationBean) result.result;
                        }
                        // Malformed JSON makes fastjson throw here, and map routes the exception
                        // to the error action below instead of the success action.
                        return JSON.parseObject(jsonData, VerificationBean.class);
                    }

                    @Override
                    public VerificationBean call(String s) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "385c3fec", new Class[]{Object.class}, Object.class);
                        if (result.isSupport) {
                            return (VerificationBean) result.result;
                        }
                        return parseBean(s);
                    }
                });
        observable.subscribe(new Action1<VerificationBean>() {
            public static PatchRedirect patchRedirect;

            public void onParsed(VerificationBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "4ad6f29c", new Class[]{VerificationBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                performVerify(bean, callback);
            }

            @Override
            public void call(VerificationBean s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "e4364b38", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onParsed(s);
            }
        }, new Action1<Throwable>() {
            public static PatchRedirect patchRedirect;

            public void onError(Throwable error) {
                if (PatchProxy.proxy(new Object[]{error}, this, patchRedirect, false, "0bf738dc", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // For example, a parse failure with message "bad" reaches the host as
                // "DYVerification: startVerify failed, msg : bad".
                ComponentHelper.getInstance().reportMessage("DYVerification: startVerify failed, msg : " + error.getMessage());
            }

            @Override
            public void call(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "1a0965a2", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onError(throwable);
            }
        });
    }


    public static void performVerify(VerificationBean data, Callback callback) {
        if(PatchProxy.proxy(new Object[]{data, callback}, null, patchRedirect, true, "27894676", new Class[]{VerificationBean.class, Callback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!initialized) {
            throw new IllegalStateException("Please init first !!! ");
        }
        // With no callback or an empty token, the user sees only the not-logged-in toast and no
        // component is built.
        if (!ComponentHelper.getInstance().isTokenAvailable()) {
            ToastUtils.showToast(R.string.verification_not_login);
            return;
        }
        // For riskVerifyCode "308" this yields 308, which getComponent turns into an SmsComponent;
        // a code outside 301, 302, 308, 311 and 320 yields no component.
        int code = DYNumberUtils.parseInt(data.riskVerifyCode);
        IVerificationComponent component = ComponentHelper.getInstance().getComponent(code);
        if (component != null) {
            component.startVerify(data, callback);
        } else {
            // For code 999 the host receives "DYVerification: VerificationComponent create failed,
            // riskVerifyCode :999", followed by the network-error toast.
            ComponentHelper.getInstance().reportMessage("DYVerification: VerificationComponent create failed,  riskVerifyCode :" + code);
            ToastUtils.showToast(R.string.verification_net_error);
        }
    }
}
