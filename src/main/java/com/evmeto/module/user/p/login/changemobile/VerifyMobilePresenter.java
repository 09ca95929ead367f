/*
 * Drives the screen that verifies the user's current phone number before a number change. init
 * reads the number and a business id from the Bundle, and every later request sends that id with
 * the user's token. requestVerifyCode locks the screen behind a 60-second countdown and asks the
 * server to text a code. Error code 81 opens a GeeTest challenge, and passing it repeats the
 * request with the challenge results. verifyCode checks the typed code, and checkUserGrade maps
 * the user's grade to a JumpToBindMobile action. The isCounting flag and countDownTimer are shared
 * state, and reset is what clears both.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.sdk.verification.geetest.GeeTest3Manager;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.user.R;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.UserInfoManger;
import com.orhanobut.logger.MasterLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyMobilePresenter extends MvpRxPresenter<IVerifyMobileView> {

    /**
     * Passed to every PatchProxy.proxy call below. When the result's isSupport is true, the method
     * returns at once, or returns the proxy's result, and its own body does not run.
     */
    public static PatchRedirect patchRedirect;
    /**
     * A new timer replaces this on each startCountDown, so cancelCountDown stops only the most
     * recent one.
     */
    public CountDownTimer countDownTimer;
    public String mobile;
    /**
     * Read from the "biz_id" Bundle entry in init and sent with every request below. It stays null
     * if init has not run.
     */
    public String bizId;
    /**
     * Key of the nested object that holds the challenge data inside the JSON error message of a
     * code-81 response.
     */
    public static final String GEETEST_KEY = "geetest";
    /**
     * 需要进行极验校验时接口返回的错误码
     */
    public static final int GEETEST_ERROR_CODE = 81;
    /**
     * Created lazily by getApi and reused for every later request.
     */
    public ChangeMobileApi api;
    /**
     * True from startCountDown until resetState. While it is set, requestVerifyCode ignores
     * further taps, so a second SMS cannot be sent mid-countdown.
     */
    public boolean isCounting = false;


    /**
     * Static entry point used by the timer's onFinish, by request errors and by the GeeTest cancel
     * and failure callbacks, all of which live in anonymous inner classes.
     */
    public static void reset(VerifyMobilePresenter verifyMobilePresenter, Context context) {
        if (PatchProxy.proxy(new Object[]{verifyMobilePresenter, context}, null, patchRedirect, true, "2c54de75", new Class[]{VerifyMobilePresenter.class, Context.class}, Void.TYPE).isSupport) {
            return;
        }
        verifyMobilePresenter.resetState(context);

    }

    /**
     * Returns the screen to its idle state: clears the counting flag, shows the "get code" label
     * again, re-enables the next button and stops any running timer.
     */
    private void resetState(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "780efe55", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }

        isCounting = false;
        showGetCodeButton(context);
        // The view can be detached by the time a late callback or the timer's end arrives, so the
        // next button is only touched when it is attached.
        if (isViewAttached()) {
            getView().setNextEnabled(true);
        }
        cancelCountDown();
    }

    /**
     * Sets the counting flag and disables the next button before the timer starts, so nothing else
     * can be requested until reset runs.
     */
    private void startCountDown(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "62a512aa", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        isCounting = true;
        getView().setNextEnabled(false);
        // Runs for 60000 ms in total and ticks every 1000 ms, so the label counts down from about
        // 59 to 1.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, "200a220f", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                if (getView() != null) {
                    // Whole seconds left go into the resend text, using integer division; for
                    // example 45700 ms shows 45. The countdown is shown through the same
                    // showVerifyError slot as the "get code" label.
                    getView().showVerifyError(context.getString(R.string.change_mobile_resend, millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0071ab61", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // When the full minute passes with no reset, the button label and the next button
                // are restored.
                reset(VerifyMobilePresenter.this, context);
            }
        };
        countDownTimer.start();
    }

    private ChangeMobileApi getApi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fe695b18", new Class[0], ChangeMobileApi.class);
        if (result.isSupport) {
            return (ChangeMobileApi) result.result;
        }
        if (api == null) {
            api = ServiceGenerator.createService(ChangeMobileApi.class);
        }
        return api;
    }

    /**
     * 请求获取验证码
     */
    public void requestVerifyCode(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "57478feb", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        if (isCounting) {
            return;
        }
        // Records the tap, tagging v_type as "voice" or "mes" according to the user's voice-code
        // setting.
        PointManager.getInstance().sendDotWithExtraAsync("click_pchange_code|page_phver", DYDotUtils.pairsToJson(
                "v_type",
                UserInfoManger.getInstance().isVoiceCode() ? "voice" : "mes"));
        // The countdown starts before the request is sent, so the button stays locked while the
        // call is in flight. An ordinary error ends it through reset.
        startCountDown(context);
        APISubscriber codeSubscriber = createCodeSubscriber(context);
        getApi().sendOldPhoneSms(DYHostAPI.mobileApiHost, UserInfoManger.getInstance().getTokenKey(), bizId)
                .subscribe(codeSubscriber);
        // Registers the subscriber with the base presenter alongside its other subscriptions.
        addSubscription(codeSubscriber);
    }

    /**
     * Writes the "get code" label into the view's verify-error text. resetState calls it with the
     * view possibly detached, hence the null check.
     */
    public void showGetCodeButton(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "43f40e0d", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        if (getView() != null) {
            getView().showVerifyError(context.getString(R.string.verify_get_code));
        }
    }

    /**
     * 取消定时任务
     */
    public void cancelCountDown() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "80f9e758", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void init(Context context, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{context, bundle}, this, patchRedirect, false, "bcd7c987", new Class[]{Context.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        // Both values come from the Bundle the screen was opened with. A missing entry gives null,
        // and that null is shown and then sent with every request.
        mobile = bundle.getString("mobile");
        bizId = bundle.getString("biz_id");
        getView().showPhoneNumber(mobile);
        showGetCodeButton(context);
        if (!UserInfoManger.getInstance().isUserStateReady()) {
            getView().showVerifyCodeSent();
        }
    }

    /**
     * 获取验证码结果的监听器
     */
    public APISubscriber createCodeSubscriber(final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "061bf427", new Class[]{Context.class}, APISubscriber.class);
        if (result.isSupport) {
            return (APISubscriber) result.result;
        }
        return new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int errorCode, String msg, Throwable t) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg, t}, this, patchRedirect, false, "a3af124e", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // In this case the countdown is left running. It is reset only if the challenge is
                // cancelled or fails, or when the timer runs out.
                if (errorCode == GEETEST_ERROR_CODE) {
                    try {
                        // msg is parsed as a JSON document, and only its "geetest" object is
                        // passed on as a string. If parsing fails, the error is only printed and
                        // the countdown runs on until its own onFinish.
                        JSONObject jsonObject = new JSONObject(msg).getJSONObject(GEETEST_KEY);
                        showGeetest(context, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(msg);
                    reset(VerifyMobilePresenter.this, context);
                }
            }

            @Override
            public void onNext(String s) {
            }
        };
    }

    /**
     * 提交防诈组件的校验结果，并重新请求验证码
     */
    public void submitGeetestValidate(Context context, GeeTest3SecondValidateBean validateBean) {
        if (PatchProxy.proxy(new Object[]{context, validateBean}, this, patchRedirect, false, "bd208b85", new Class[]{Context.class, GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
            return;
        }
        APISubscriber codeSubscriber = createCodeSubscriber(context);
        // Sends the three values produced by the passed challenge along with the same token and
        // business id as the first request.
        getApi().sendOldPhoneSmsWithGeetest(DYHostAPI.mobileApiHost,
                UserInfoManger.getInstance().getTokenKey(), bizId, validateBean.getChallenge(), validateBean.getValidate(), validateBean.getSeccode())
                .subscribe(codeSubscriber);
        addSubscription(codeSubscriber);
    }


    /**
     * Returns early on a fast repeated click, as reported by DYViewUtils, as well as on the proxy
     * check.
     */
    public void checkUserGrade(ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile) {
        if (PatchProxy.proxy(new Object[]{jumpToBindMobile}, this, patchRedirect, false, "7be8eedb", new Class[]{ChangeMobileActPresenter.JumpToBindMobile.class}, Void.TYPE).isSupport || DYViewUtils.isFastClick()) {
            return;
        }
        APISubscriber<VerifyUserGradeBean> apiSubscriber = new
                APISubscriber<VerifyUserGradeBean>() {
                    public static PatchRedirect patchRedirect;

                    // A low-level grade triggers onAction(1) and a high-level grade triggers
                    // onAction(2). Any other grade, a null bean or a null callback triggers
                    // nothing.
                    public void handleUserGrade(VerifyUserGradeBean verifyUserGradeBean) {
                        if (PatchProxy.proxy(new Object[]{verifyUserGradeBean}, this, patchRedirect, false, "26d1f751", new Class[]{VerifyUserGradeBean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (DYEnvConfig.debug) {
                            MasterLog.debug("userGrade", "VerifyUserGradeBean.userGrade:" + verifyUserGradeBean.userGrade);
                        }
                        if (verifyUserGradeBean != null) {
                            if (jumpToBindMobile != null) {
                                if (verifyUserGradeBean.isLowLevelUser()) {
                                    jumpToBindMobile.onAction(1);
                                } else if (verifyUserGradeBean.isHeighLevelUser()) {
                                    jumpToBindMobile.onAction(2);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg, Throwable t) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg, t}, this, patchRedirect, false, "741354e6", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // A failed grade lookup only shows the message. No callback action is
                        // fired.
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onNext(VerifyUserGradeBean verifyUserGradeBean) {
                        if (PatchProxy.proxy(new Object[]{verifyUserGradeBean}, this, patchRedirect, false, "015562dd", new Class[]{VerifyUserGradeBean.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        handleUserGrade(verifyUserGradeBean);
                    }
                };
        getApi().getUserGrade(DYHostAPI.mobileApiHost,
                UserInfoManger.getInstance().getTokenKey(), bizId)
                .subscribe(apiSubscriber);
        addSubscription(apiSubscriber);
    }

    /**
     * 拉起防诈组件
     *
     * @param body    从接口返回的防诈数据
     */
    public void showGeetest(final Context context, String body) {
        if (PatchProxy.proxy(new Object[]{context, body}, this, patchRedirect, false, "8aafb216", new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        final GeeTest3Manager geeTestManager = new GeeTest3Manager(context);
        geeTestManager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {

            public static PatchRedirect patchRedirect;

            @Override
            public void onValidateSuccess(GeeTest3SecondValidateBean validateBean) {
                if (PatchProxy.proxy(new Object[]{validateBean}, this, patchRedirect, false, "0e8e395e", new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The challenge widget is closed before the retry is sent, so the SMS request goes
                // out with the widget already dismissed.
                geeTestManager.closeGeeTest();
                submitGeetestValidate(context, validateBean);

            }

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "13e5c80c", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Cancelling calls reset without closeGeeTest, which unlocks the button so the
                // user can request a code again.
                reset(VerifyMobilePresenter.this, context);
            }

            @Override
            public void onVerifyFailed(boolean error) {
                if (PatchProxy.proxy(new Object[]{new Byte(error ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "c65d6f96", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // A failed challenge closes the widget and unlocks the button, leaving the user to
                // tap "get code" again.
                geeTestManager.closeGeeTest();
                reset(VerifyMobilePresenter.this, context);
            }
        });
        geeTestManager.startVerify(body);
    }

    /**
     * Reports that the screen was dismissed by passing action 0, distinct from the grade actions 1
     * and 2.
     */
    public void notifyDismissed(ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile) {
        if (PatchProxy.proxy(new Object[]{jumpToBindMobile}, this, patchRedirect, false, "456de6e5", new Class[]{ChangeMobileActPresenter.JumpToBindMobile.class}, Void.TYPE).isSupport) {
            return;
        }
        if (jumpToBindMobile != null) {
            jumpToBindMobile.onAction(0);
        }
    }


    public void verifyCode(String verifyStr, final ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile) {
        if (PatchProxy.proxy(new Object[]{verifyStr, jumpToBindMobile}, this, patchRedirect, false, "ab1a2e2a", new Class[]{String.class, ChangeMobileActPresenter.JumpToBindMobile.class}, Void.TYPE).isSupport) {
            return;
        }
        // An empty or null code only shows a toast. No tracking event is recorded and no request
        // is made.
        if (TextUtils.isEmpty(verifyStr)) {
            ToastUtils.show(R.string.m_user_msg_verify_toast);
            return;
        }
        PointManager.getInstance().sendDotAsync("click_pchange_next|page_phver");
        APISubscriber apiSubscriber = new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int errorCode, String msg, Throwable t) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg, t}, this, patchRedirect, false, "675868d4", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The server's message is shown and also recorded as "em" in the failure event,
                // with v_type fixed to "mes".
                ToastUtils.show(msg);
                PointManager.getInstance().sendDotWithExtraAsync("show_verify_fail|page_phver", DYDotUtils.pairsToJson(
                        "v_type",
                        "mes",
                        "em",
                        msg));
            }

            @Override
            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "9939dc81", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }

                // A successful check moves the flow on through the caller's next(), and the
                // success event is recorded afterwards.
                jumpToBindMobile.next();
                PointManager.getInstance().sendDotWithExtraAsync("show_verify_succ|page_phver", DYDotUtils.pairsToJson("v_type", "mes"));
            }
        };
        getApi().validateOldPhoneCode(
                DYHostAPI.mobileApiHost,
                UserInfoManger.getInstance().getTokenKey(), bizId, verifyStr).subscribe(apiSubscriber);
        addSubscription(apiSubscriber);
    }
}
