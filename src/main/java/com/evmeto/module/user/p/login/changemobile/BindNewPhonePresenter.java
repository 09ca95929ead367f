/*
 * Drives a screen that binds a new phone number: it checks the input, asks for an SMS code, runs a
 * 60-second resend countdown and submits the code to change the bound mobile. Every method first
 * passes its arguments to PatchProxy.proxy; when the result has isSupport set, the method returns
 * early, with result.result where a value is expected, and skips its own body. Requests go through
 * a lazily built ChangeMobileApi and carry bizId and identCode from initArgs, plus areaCode, which
 * starts at 86 and is replaced by the country chooser's reply. The isCounting flag and
 * countDownTimer are shared by the request, countdown and reset methods, so a second code request
 * is ignored while a countdown runs. initArgs should run before any request, since it fills bizId
 * and identCode.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYValidateUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.country.CountryChooseActivity;
import com.evmeto.module.user.p.login.safety.SafetyDialogUtil;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.UserInfoManger;

public class BindNewPhonePresenter extends MvpRxPresenter<IBindNewPhoneView> {

    public static PatchRedirect patchRedirect;

    /**
     * Server error codes are compared as strings against the int code passed to onError, so an int
     * 130018 matches after "" + code.
     */
    public static final String ERROR_CODE_PHONE_BOUND = "130018";
    public static final String ERROR_CODE_SEND_LIMIT = "501";

    /**
     * Area code used until the country chooser returns another one; only with this value does
     * checkPhoneInput check the number's format.
     */
    public static final String DEFAULT_AREA_CODE = "86";

    public ChangeMobileApi api;
    public String bizId;
    public String identCode;

    //计时器
    public CountDownTimer countDownTimer;

    /**
     * Request code passed to startActivityForResult and checked in onActivityResult to pick out
     * the country chooser's reply.
     */
    public final int countryRequestCode = 0x111;

    /**
     * True from startCountdown until resetCode; while it is set, requestSmsCode returns at once.
     */
    public boolean isCounting = false;

    public String areaCode = DEFAULT_AREA_CODE;

    /**
     * Reads the request identifiers from the arguments; identCode falls back to an empty string,
     * while bizId stays null if absent, and both are sent unchanged with every request.
     */
    public void initArgs(Context context, Bundle arguments) {
        if (PatchProxy.proxy(new Object[]{context, arguments}, this, patchRedirect, false, "427dbfec", new Class[]{Context.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        bizId = arguments.getString("biz_id");
        identCode = arguments.getString("key_ident_code", "");
        showGetCodeText(context);
    }


    /**
     * Shows a toast and returns false on an empty number; the mobile format check runs only when
     * areaCode is 86, so for example area 852 with any non-empty text passes.
     */
    private boolean checkPhoneInput(String newPhone, String areaCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{newPhone, areaCode}, this, patchRedirect, false, "f8fc612d", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(newPhone)) {
            //手机号为空
            ToastUtils.showToastRes(R.string.empty_phone_toast);
            return false;
        } else if (DEFAULT_AREA_CODE.equals(areaCode) && !DYValidateUtils.isMobilePhone(newPhone)) {
            //手机号填错
            ToastUtils.showToastRes(R.string.wrong_phone_toast);
            return false;
        }
        return true;
    }

    /**
     * Checks the phone, then that a verify code was typed, before logging the click dot and
     * calling modifyPhone; on success it stores the masked number and finishes the view, and on
     * failure it toasts the server message and logs it under em.
     */
    public void submitNewPhone(final Context context, String verifyCode, final String newPhone) {
        if (PatchProxy.proxy(new Object[]{context, verifyCode, newPhone}, this, patchRedirect, false, "4e115c09", new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        //校验手机号
        if (!checkPhoneInput(newPhone, areaCode)) {
            return;
        }
        //TODO 验证码格式
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showToastRes(R.string.m_user_msg_verify_toast);
            return;
        }
        PointManager.getInstance().sendDotAsync("click_newphone_submit|page_phch");
        APISubscriber subscriber = new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int code, String msg, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg, throwable}, this, patchRedirect, false, "d44a63fb", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.showToast(msg);
                /*修改绑定手机号失败打点*/
                PointManager.getInstance().sendDotWithExtraAsync("show_newphone_fail|page_phch", DYDotUtils.pairsToJson(new String[]{"em", msg}));
            }

            @Override
            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "8b3faa3b", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                /*修改绑定手机号成功打点*/
                PointManager.getInstance().sendDotAsync("show_newphone_succ|page_phch");
                ToastUtils.showToast("修改绑定成功");
                saveMobile(newPhone);
                getView().finish();
            }
        };
        // The area code gets a 00 prefix before going through makeUrl, so 86 is sent as the
        // processed form of 0086; the phone goes through the same call.
        String authCode = makeUrl(context, "00" + areaCode);
        String phone = makeUrl(context, newPhone);
        getApi().modifyPhone(DYHostAPI.mobileApiHost, UserInfoManger.getInstance().getTokenKey(), bizId, verifyCode, authCode, phone, identCode).subscribe(subscriber);
        // Registers the subscriber with the MvpRxPresenter base after subscribing.
        addSubscriber(subscriber);
    }

    public void openCountryChooser(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, "c5df464e", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(activity, CountryChooseActivity.class);
        activity.startActivityForResult(intent, countryRequestCode);
    }

    /**
     * Only a RESULT_OK reply to countryRequestCode updates areaCode, which later checks, requests
     * and saveMobile use; the view gets the code with a plus sign, e.g. +86.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "6772ab9c", new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        if (requestCode == countryRequestCode && resultCode == Activity.RESULT_OK) {
            String country = data.getStringExtra("country");
            areaCode = data.getStringExtra("mobile_area_code");
            getView().showNewPhoneInfo(country, "+" + areaCode);
        }
    }

    /**
     * Shows the server message in a VerifyBindDialog; confirming asks for the code again with
     * verifyType 1 instead of the caller's value.
     */
    private void openVerifyBindDialog(final Context context, final String phone, String msg) {
        if (PatchProxy.proxy(new Object[]{context, phone, msg}, this, patchRedirect, false, "35215419", new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        new VerifyBindDialog(context).show(msg, new VerifyBindDialog.IBindDialog() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ef5fc96f", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                //重新发包请求
                requestSmsCode(context, phone, "1");
            }
        });
    }

    /**
     * Starts the countdown before the request goes out, so repeated taps hit the isCounting check
     * for up to 60 seconds, even while the request is still pending.
     */
    public void requestSmsCode(final Context context, final String newPhone, String verifyType) {
        if (PatchProxy.proxy(new Object[]{context, newPhone, verifyType}, this, patchRedirect, false, "924405da", new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (isCounting) {
            return;
        }
        if (!checkPhoneInput(newPhone, areaCode)) {
            return;
        }
        startCountdown(context);
        APISubscriber subscriber = new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int code, String msg, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg, throwable}, this, patchRedirect, false, "1d00d2e6", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                DYLogSdk.info("ChangeMobile", "绑定新手机号，获取验证码接口失败：code-》" + code + "_msg:" + msg);
                // Error 130018 opens the confirm dialog instead of a toast; 501 also logs a
                // send-limit dot after the toast.
                if (TextUtils.equals("" + code, ERROR_CODE_PHONE_BOUND)) {
                    //弹出form表单
                    openVerifyBindDialog(context, newPhone, msg);
                } else {
                    ToastUtils.showToast(msg);
                    if (TextUtils.equals("" + code, ERROR_CODE_SEND_LIMIT)) {
                        PointManager.getInstance().sendDotAsync("show_newphone_plessthirty_fail|page_phch");
                    }
                }
                // Every error clears the countdown, and that is what lets the dialog's confirm
                // call get past the isCounting check.
                resetCode(context);
            }

            @Override
            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "e0d687b6", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                DYLogSdk.info("ChangeMobile", "绑定新手机号，获取验证码接口请求成功！！！");
            }
        };
        String authCode = makeUrl(context, "00" + areaCode);
        String phone = makeUrl(context, newPhone);
        getApi().sendPhoneSms(DYHostAPI.mobileApiHost, UserInfoManger.getInstance().getTokenKey(), bizId, authCode, phone, verifyType, identCode).subscribe(subscriber);
        addSubscriber(subscriber);
    }

    /**
     * Creates the service on first use and reuses the cached instance after that.
     */
    private ChangeMobileApi getApi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9afa9faa", new Class[0], ChangeMobileApi.class);
        if (result.isSupport) {
            return (ChangeMobileApi) result.result;
        }
        if (api == null) {
            api = ServiceGenerator.createService(ChangeMobileApi.class);
        }
        return api;
    }

    /**
     * The dot is sent even when requestSmsCode returned early; type 2 tags the source as mail,
     * type 1 as mes, and any other value sends no dot.
     */
    public void requestCodeWithSource(Context context, String newPhone, String verifyType, int type) {
        if (PatchProxy.proxy(new Object[]{context, newPhone, verifyType, new Integer(type)}, this, patchRedirect, false, "33747a29", new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        requestSmsCode(context, newPhone, verifyType);
        if (type == 2) {
            PointManager.getInstance().sendDotWithExtraAsync("click_newphone_code|page_phch", DYDotUtils.pairsToJson(new String[]{"source", "mail"}));
        } else if (type == 1) {
            PointManager.getInstance().sendDotWithExtraAsync("click_newphone_code|page_phch", DYDotUtils.pairsToJson(new String[]{"source", "mes"}));
        }
    }

    /**
     * Stores the number, masked by SafetyDialogUtil with the current areaCode, under the
     * mobile_phone preference; areaCode is read when onNext runs, not when the request was sent.
     */
    public void saveMobile(String newPhone) {
        if (PatchProxy.proxy(new Object[]{newPhone}, this, patchRedirect, false, "d9ef199b", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        String phone = newPhone;
        UserInfoManger.getInstance().putStringPref("mobile_phone", SafetyDialogUtil.maskPhone(areaCode, phone));
    }

    /**
     * The timer exists only after the first startCountdown, hence the null check.
     */
    public void cancelCountdown() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "2790e959", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Returns the presenter to its idle state: clears isCounting, restores the get-code text,
     * calls showProgress(true) and stops the timer; it runs on request errors and when the
     * countdown finishes.
     */
    private void resetCode(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "f2c9b313", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        isCounting = false;
        showGetCodeText(context);
        getView().showProgress(true);
        cancelCountdown();
    }

    /**
     * Passes the get-code label to the view through showError; the countdown uses the same view
     * method for its seconds text.
     */
    public void showGetCodeText(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "2bcec53b", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        getView().showError(context.getString(R.string.verify_get_code));
    }

    /**
     * Sets isCounting and calls showProgress(false) before creating a 60-second timer that ticks
     * every second.
     */
    private void startCountdown(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "76208575", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        isCounting = true;
        getView().showProgress(false);
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, "07a55eaa", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // Shows whole seconds left, rounded down: 59400 ms shows 59.
                getView().showError(context.getString(R.string.change_mobile_resend, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "32690d50", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                resetCode(context);
            }
        };
        countDownTimer.start();
    }

    /**
     * Returns whatever MakeUrlClient.makeUrl produces for the text with both extra arguments 0;
     * the request parameters use this result, not the raw values.
     */
    private String makeUrl(Context context, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url}, this, patchRedirect, false, "f908235b", new Class[]{Context.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        MakeUrlClient makeUrlClient = MakeUrlClient.getInstance();
        String makeUrl = makeUrlClient.makeUrl(context, url, 0, 0);
        return makeUrl;
    }


}
