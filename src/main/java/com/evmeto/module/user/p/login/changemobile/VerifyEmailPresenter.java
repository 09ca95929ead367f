/*
 * Runs the email-verification step for the fragment: it asks the server to email a code, runs a
 * 60-second resend countdown and checks the code the user enters. The steps depend on order:
 * loadEmail stores bizId from the fragment's arguments, requestVerifyCode sends bizId with the
 * user's token and starts the countdown, and verifyCode sends bizId with the typed code.
 * isCountingDown and countDownTimer are shared by the countdown, the send-error path and
 * cancelCountdown, while label and enable changes reach the view through getView. Network calls go
 * through a lazily built ChangeMobileApi, and each subscriber is passed to addSubscriber.
 */
package com.evmeto.module.user.p.login.changemobile;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.user.R;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.user.UserInfoManger;

public class VerifyEmailPresenter extends MvpRxPresenter<IVerifyMobileView> {
    public static PatchRedirect patchRedirect;

    /**
     * True from startCountdown until showGetCodeButton; while it is true, requestVerifyCode
     * returns at once, so a second tap does not send another email.
     */
    public boolean isCountingDown = false;
    /**
     * Filled by loadEmail from the "biz_id" argument and sent with both the code request and the
     * code check.
     */
    public String bizId;
    /**
     * Holds the timer started last; it stays null until the first code request, and
     * cancelCountdown stops it.
     */
    public CountDownTimer countDownTimer;

    public ChangeMobileApi api;

    /**
     * Builds the ChangeMobileApi through ServiceGenerator on first use and reuses that instance
     * afterwards.
     */
    private ChangeMobileApi getApi() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9fba5047", new Class[0], ChangeMobileApi.class);
        if (proxyResult.isSupport) {
            return (ChangeMobileApi) proxyResult.result;
        }
        if (api == null) {
            api = ServiceGenerator.createService(ChangeMobileApi.class);
        }
        return api;
    }

    /**
     * Returns the view to its idle state: clears the countdown flag, puts the get-code prompt back
     * on the label and re-enables the get-code text.
     */
    private void showGetCodeButton(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "fdd56c54", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        isCountingDown = false;
        getView().showVerifyError(context.getString(R.string.verify_get_code));
        getView().setNextEnabled(true);
    }

    // locks the get-code button for 60 seconds and shows the remaining time on it
    private void startCountdown(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "8b512cdb", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // The flag is raised before the timer starts, so a repeat tap while the request is pending
        // is already blocked.
        isCountingDown = true;
        getView().setNextEnabled(false);
        // 60 * 1000 ms in total with 1000 ms ticks; integer division turns 59400 ms left into 59
        // and 999 ms into 0.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, "2c4af438", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // The resend string receives the whole seconds left as its format argument.
                getView().showVerifyError(context.getString(R.string.change_mobile_resend, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c35b14db", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // When the timer finishes, the get-code prompt comes back through the shared
                // static helper.
                onCountdownEnd(VerifyEmailPresenter.this, context);
            }
        }.start();
    }

    /**
     * Static bridge that lets both the timer and the send-error subscriber end the countdown
     * through the same showGetCodeButton path.
     */
    public static void onCountdownEnd(VerifyEmailPresenter presenter, Context context) {
        if (PatchProxy.proxy(new Object[]{presenter, context}, null, patchRedirect, true, "e0b8dd8a", new Class[]{VerifyEmailPresenter.class, Context.class}, Void.TYPE).isSupport) {
            return;
        }
        presenter.showGetCodeButton(context);
    }

    /**
     * Stops the timer but leaves isCountingDown and the label as they are; the fragment calls this
     * from onDestroy.
     */
    public void cancelCountdown() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4ae13e29", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The timer is null until the first code request, so destroying the page before any
        // request skips the cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The bundle must not be null, because getString is called on it directly; the email is read
     * from the stored user preferences, not the bundle, and shown through showPhoneNumber.
     */
    public void loadEmail(Context context, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{context, bundle}, this, patchRedirect, false, "c2fe4c70", new Class[]{Context.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        bizId = bundle.getString("biz_id");
        getView().showPhoneNumber(UserInfoManger.getInstance().getStringPref("email"));
    }

    /**
     * onNext ignores the reply, so a successful send just lets the countdown run; on error the
     * message is toasted and showGetCodeButton runs, clearing isCountingDown so a new request is
     * accepted.
     */
    public APISubscriber createCodeSubscriber(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "0afd7d1f", new Class[]{Context.class}, APISubscriber.class);
        if (proxyResult.isSupport) {
            return (APISubscriber) proxyResult.result;
        }
        return new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onNext(String s) {
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, patchRedirect, false, "9a18796e", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.showToast(message);
                onCountdownEnd(VerifyEmailPresenter.this, context);
            }
        };
    }

    public void requestVerifyCode(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "95337313", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        // Taps are ignored while a countdown is active.
        if (isCountingDown) {
            return;
        }
        PointManager.getInstance().sendDotWithExtraAsync("click_pchange_code|page_phver", DYDotUtils.pairsToJson("v_type", "mail"));
        // The countdown starts before the request goes out, so the get-code text locks even while
        // the server call is pending; a send error unlocks it through the subscriber.
        startCountdown(context);
        APISubscriber subscriber = createCodeSubscriber(context);
        getApi().sendEmailCode(DYHostAPI.mobileApiHost, UserInfoManger.getInstance().getTokenKey(), bizId).subscribe(subscriber);
        // The subscriber is handed to the base presenter through addSubscriber after subscribing.
        addSubscriber(subscriber);
    }

    public void verifyCode(String code, final ChangeMobileActPresenter.JumpToBindMobile jumpToBindMobile) {
        if (PatchProxy.proxy(new Object[]{code, jumpToBindMobile}, this, patchRedirect, false, "00f925b9", new Class[]{String.class, ChangeMobileActPresenter.JumpToBindMobile.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null or empty code stops here with a toast and no request; the fragment's Next button
        // is already disabled for empty input, so this guards other callers.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastById(R.string.m_user_msg_verify_toast);
            return;
        }
        PointManager.getInstance().sendDotAsync("click_pchange_emailver|page_phver");
        APISubscriber subscriber = new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "7546cc67", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Any successful reply moves on to the bind-mobile step; the reply body is not
                // read.
                jumpToBindMobile.next();
                PointManager.getInstance().sendDotWithExtraAsync("show_verify_succ|page_phver", DYDotUtils.pairsToJson("v_type", "mail"));
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, patchRedirect, false, "25894a87", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // On failure the user stays on this page; the server message is toasted and also
                // sent with the fail event under the "em" key.
                ToastUtils.showToast(message);
                PointManager.getInstance().sendDotWithExtraAsync("show_verify_fail|page_phver", DYDotUtils.pairsToJson("v_type", "mail", "em", message));
            }
        };
        getApi().validateEmailCode(DYHostAPI.mobileApiHost, UserInfoManger.getInstance().getTokenKey(), bizId, code).subscribe(subscriber);
        addSubscriber(subscriber);
    }
}
