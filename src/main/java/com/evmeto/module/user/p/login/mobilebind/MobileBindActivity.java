/*
 * Runs the screen where a logged-in user binds a phone number by requesting an SMS code and then
 * submitting it. Requesting a code first validates the typed number and fetches a user id string.
 * It then starts a 60-second resend countdown and runs a GeeTest3Manager check with that id. On
 * success it sends the area code, the number and the check's challenge, validate and seccode
 * values to the phone-captcha endpoint. Submitting posts the entered code to the bind endpoint,
 * stores a masked number in user prefs, notifies listeners and finishes with RESULT_OK. The flags
 * countingDown, geeTestInProgress and bindingInProgress gate repeated taps and the countdown, and
 * the send-code and bind subscriptions are kept in one list that onDestroy unsubscribes.
 */
package com.evmeto.module.user.p.login.mobilebind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.api.user.IModuleUserProvider;
import com.evmeto.api.user.event.LoginSuccesMsgEvent;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.sdk.verification.geetest.GeeTest3Manager;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYValidateUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.common.MUserApi;
import com.evmeto.module.user.p.login.country.CountryChooseActivity;
import com.evmeto.module.user.p.login.login2.widget.LoginCaptchaGuideDialog;
import com.evmeto.module.user.p.login.register.BindMobileConfirmDialog;
import com.evmeto.module.user.p.login.safety.SafetyDialogUtil;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.dot2.DYPointManager;
import com.evmeto.sdk.dot2.DotExt;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.evmeto.sdk.user.UserInfoManger;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * Each method first calls PatchProxy.proxy; when the result's isSupport is set, it returns at once
 * instead of running its body, returning the result's value if the method is not void. The class
 * implements OnTouchListener only so that onTouch can log dots for touches on the two input
 * fields.
 */
public class MobileBindActivity extends SoraActivity implements View.OnTouchListener {

    /**
     * Passed into every PatchProxy.proxy call of this class's own methods; each anonymous callback
     * declares its own field of the same name, which shadows this one inside it.
     */
    public static PatchRedirect patchRedirect;
    /**
     * Request code that chooseCountry passes to CountryChooseActivity and that onActivityResult
     * matches to recognise the picker's reply.
     */
    public final int REQUEST_COUNTRY_CODE = 0x111;

    /**
     * Intent extra holding a dot key that onBindSuccess records through DYPointManager after a
     * successful bind; an absent or empty value means no extra dot.
     */
    public static final String KEY_DOT_STR = "key_dot_str";

    /**
     * Key of the intent extra whose non-empty text replaces the top tip in init.
     */
    public static final String KEY_TOP_TIP_CONTENT = "KEY_TOP_TIS_CONTENT";
    /**
     * Intent extra read into fromType; the start helpers set it, and a missing extra yields 0,
     * which is FROM_TYPE_0.
     */
    public static final String KEY_FROM_TYPE = "KEY_FROM_TYPE";
    /**
     * Area code used until the country picker returns another. Only with this value does
     * applyDarkStyle run the mobile-number format check, and only with it does onTouch log the
     * message-type variant.
     */
    public static final String DEFAULT_AREA_CODE = "86";

    /**
     * Send-code error code that, besides the toast and the countdown stop, also records an extra
     * dot.
     */
    public static final int CODE_PHONE_LIMIT_EXCEEDED = 501;
    /**
     * Send-code error code that makes onError show BindMobileConfirmDialog with the server message
     * instead of a toast; confirming re-sends with trouble code "1".
     */
    public static final int CODE_GEETEST_REQUIRED = 130018;

    /**
     * Values passed under KEY_FROM_TYPE; within this class only FROM_TYPE_0 (start2 and the init
     * default) and FROM_TYPE_2 (compared in onBindSuccess) are referenced.
     */
    public interface FromType {
        int FROM_TYPE_0 = 0;
        int FROM_TYPE_1 = 1;
        int FROM_TYPE_2 = 2;
        int FROM_TYPE_3 = 3;
        int FROM_TYPE_4 = 4;
        int FROM_TYPE_5 = 5;
        int FROM_TYPE_6 = 6;
    }

    // Entry point the bind page was opened from
    public int fromType;

    /**
     * Taken from the "fromActivityName" extra and may be null; onBindSuccess posts a
     * LoginSuccesMsgEvent only when it contains "MobilePlayerActivity".
     */
    public String fromActivityName;

    public EditText mobileEdit;
    public TextView countryText;
    public TextView areaCodeText;
    public EditText verificationCodeEdit;
    public LinearLayout resendLayout;
    public TextView voiceText;
    public TextView bindHintText;
    public TextView getCodeText;
    public TextView helpText;
    /**
     * Set by startCountDown and null until the first code request; stopCountDown and onDestroy
     * cancel whatever timer it holds.
     */
    public CountDownTimer countDownTimer;

    /**
     * Number last copied from mobileEdit by applyDarkStyle. requestSendCode sends it and the bind
     * success path saves it, so both use the value captured at the last validation rather than the
     * live field text.
     */
    public String mobileNumber;

    /**
     * Stored without a "+" prefix: onActivityResult adds "+" for display and requestSendCode
     * prefixes "00", so the default "86" goes out as "0086".
     */
    public String areaCode = DEFAULT_AREA_CODE;

    /**
     * countingDown is true from startCountDown until the timer finishes or stopCountDown runs, and
     * while true it keeps onActivityResult from resetting the get-code label. bindingInProgress
     * blocks a second bindMobile until the bind request errors or onBindSuccess clears it.
     */
    public boolean countingDown = false, bindingInProgress;
    /**
     * Set only in onGeeTestValidated and cleared when the send-code request completes or errors.
     * So getGeeStatus ignores taps while a send is pending, but not while the user-id fetch or the
     * check itself is running.
     */
    public boolean geeTestInProgress;

    /**
     * Created lazily by the first send-code or bind request. Entries are added and never removed,
     * and unsubscribeAll walks all of them in onDestroy.
     */
    public List<Subscription> subscriptions;

    /**
     * Launches the page for a result: onBindSuccess sets RESULT_OK and onBackPressed sets
     * RESULT_CANCELED, and the caller's onActivityResult receives either one with this
     * requestCode.
     */
    public static void startForResultWithType(Activity activity, int fromType, int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, fromType, requestCode}, null, patchRedirect, true, "1f48cd18", new Class[]{Activity.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(activity, MobileBindActivity.class);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain launch with FROM_TYPE_0, the same value init falls back to when the extra is missing.
     */
    public static void start2(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "fab46285", new Class[]{Activity.class}, Void.TYPE).isSupport) {
            return;
        }
        startWithType(activity, FromType.FROM_TYPE_0);
    }

    /**
     * Uses startActivity on the given Context, so no result comes back to the caller.
     */
    public static void startWithType(Context activity, int fromType) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(fromType)}, null, patchRedirect, true, "fd0975b4", new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(activity, MobileBindActivity.class);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "d374a2ba", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // init must run after setContentView, since it looks up the views of this layout.
        setContentView(R.layout.login_activity_mobile_bind);
        init();
        PointManager.getInstance().sendDotAsync("show_sign_phone|com_module|1");

        DotExt dotExt = DotExt.obtain();

        // "_rid" gets the provider's getBindMobile value, or "-1" when that is null or empty; when
        // the router returns no provider, the dot is sent without "_rid".
        IModuleUserProvider moduleUserProvider = (IModuleUserProvider) DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (null != moduleUserProvider) {
            String rid = moduleUserProvider.getBindMobile();
            dotExt.putExt("_rid", TextUtils.isEmpty(rid) ? "-1" : rid);
        }
        DYPointManager.getInstance().addDot("200202106.2.1", dotExt);
    }

    /**
     * Binds the views, reads the launch extras and wires the help link; a missing or empty tip
     * extra leaves the layout's own tip text.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "42533a2d", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        TextView tvTip = findViewById(R.id.tip_text);
        String tipStr = getIntent().getStringExtra(KEY_TOP_TIP_CONTENT);
        if (!TextUtils.isEmpty(tipStr)) {
            tvTip.setText(tipStr);
        }
        mobileEdit = findViewById(R.id.mobile_txt);
        countryText = findViewById(R.id.country_txt);
        areaCodeText = findViewById(R.id.mobile_area_code_txt);
        verificationCodeEdit = findViewById(R.id.verification_code_txt);
        resendLayout = findViewById(R.id.resend_btn);
        voiceText = findViewById(R.id.voice_txt);
        bindHintText = findViewById(R.id.tv_bind_hint);
        getCodeText = findViewById(R.id.tv_get_code);
        helpText = findViewById(R.id.tv_bind_help);

        fromType = getIntent().getIntExtra(KEY_FROM_TYPE, 0);
        fromActivityName = getIntent().getStringExtra("fromActivityName");
        // Both edits report touches to onTouch, which only logs dots and never consumes the event.
        mobileEdit.setOnTouchListener(this);
        verificationCodeEdit.setOnTouchListener(this);

        helpText.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "10aa5f38", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The dialog's context comes through getActivityContext, which runs its own
                // PatchProxy check before returning getContext().
                new LoginCaptchaGuideDialog(getActivityContext(MobileBindActivity.this)).show();
            }
        });
    }


    /**
     * Logs only on ACTION_DOWN (action 0). A touch on the number field logs one key. A touch on
     * the code field logs another key, whose extra is message-type JSON for area code "86" and
     * voice-type JSON for any other. Returning false lets the EditText still get its normal touch
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, "39dcad4a", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        if (event.getAction() == 0) {
            int i = v.getId();
            if (i == R.id.mobile_txt) {
                PointManager.getInstance().sendDotAsync("click_sign_phone|com_module|1");
            } else if (i == R.id.verification_code_txt) {
                if (TextUtils.equals(areaCode, DEFAULT_AREA_CODE)) {
                    PointManager.getInstance().sendDotWithExtraAsync("click_sign_phone_codein|com_module|1", DYDotUtils.messageTypeJson());
                } else {
                    PointManager.getInstance().sendDotWithExtraAsync("click_sign_phone_codein|com_module|1", DYDotUtils.voiceTypeJson());
                }
            }
        }
        return false;
    }


    /**
     * The picked country and area code come back in onActivityResult under REQUEST_COUNTRY_CODE.
     */
    public void chooseCountry(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "db0a95d0", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        PointManager.getInstance().sendDotAsync("click_sign_phone_cou|com_module");
        Intent intent = new Intent(this, CountryChooseActivity.class);
        startActivityForResult(intent, REQUEST_COUNTRY_CODE);
    }

    /**
     * Starts the code-request chain. The checks run in order: network, then a pending send
     * (geeTestInProgress), then the number via applyDarkStyle, which also stores mobileNumber for
     * the later send. Any failed check returns before a request or timer starts.
     */
    public void getGeeStatus(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "294df354", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!DYNetUtils.isNetworkConnected()) {
            ToastUtils.showToastRes(R.string.network_disconnect);
            return;
        }
        if (geeTestInProgress) {
            return;
        }
        if (!applyDarkStyle()) {
            return;
        }
        // The string this request returns becomes the user id for the GeeTest3Manager check; on
        // error the message is toasted and the countdown already started below is stopped.
        MUserAPIHelper.requestUserInfoString(new APISubscriber() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int code, String message, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, patchRedirect, false, "db554dcd", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.showToast(message);
                stopCountDownOf(MobileBindActivity.this);
            }

            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "1f0228b9", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                startGeeTest(MobileBindActivity.this, s);
            }

            // The callback arrives as Object; this override casts it to String and forwards it to
            // the String overload above, which holds the real handling.
            @Override
            public void onNext(Object object) {
                if (PatchProxy.proxy(new Object[]{object}, this, patchRedirect, false, "957d2042", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onNext((String) object);
            }
        });
        // The countdown starts right after the request is issued, without waiting for its reply.
        // Later, the user-info error, a cancelled or failed check, and a send error with a message
        // each call stopCountDownOf to undo it.
        startCountDown();
    }

    /**
     * Static bridge through which the anonymous subscriber reaches the private showGeeTest; the
     * other static helpers taking an activity argument serve the callbacks the same way.
     */
    public static void startGeeTest(MobileBindActivity activity, String userId) {
        if (PatchProxy.proxy(new Object[]{activity, userId}, null, patchRedirect, true, "78bfecbe", new Class[]{MobileBindActivity.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.showGeeTest(userId);
    }

    /**
     * Builds a new GeeTest3Manager for each request, bound to this screen's context. A cancelled
     * or failed check only stops the countdown; only onValidateSuccess goes on to send the code.
     */
    private void showGeeTest(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, patchRedirect, false, "1d0bbd60", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        GeeTest3Manager mGeeTest3Manager = new GeeTest3Manager(getContext());
        mGeeTest3Manager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dcf7e685", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                stopCountDownOf(MobileBindActivity.this);
            }

            @Override
            public void onVerifyFailed(boolean success) {
                if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "3a2af367", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                stopCountDownOf(MobileBindActivity.this);
            }

            @Override
            public void onValidateSuccess(GeeTest3SecondValidateBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, patchRedirect, false, "18883ca3", new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                sendCodeAfterValidate(MobileBindActivity.this, bean);
            }
        });
        // Starts verification with the fetched user id; the outcome arrives through the delegate
        // set above.
        mGeeTest3Manager.startVerify(userId);
    }

    public static void sendCodeAfterValidate(MobileBindActivity activity, GeeTest3SecondValidateBean params) {
        if (PatchProxy.proxy(new Object[]{activity, params}, null, patchRedirect, true, "9b45a0c2", new Class[]{MobileBindActivity.class, GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.onGeeTestValidated(params);
    }

    /**
     * Marks the send as pending before the request, so further getGeeStatus taps return early
     * until the request's onError or onNext clears the flag. A null trouble code marks this as the
     * first attempt.
     */
    private void onGeeTestValidated(GeeTest3SecondValidateBean params) {
        if (PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, "5dcde6de", new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
            return;
        }
        geeTestInProgress = true;
        requestSendCode(params, null);
    }


    /**
     * Hides resendLayout, shows voiceText and counts down 60 s in 1 s steps, writing the remaining
     * whole seconds into voiceText.
     */
    private void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "db4fdea7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setResendVisible(true);
        countingDown = true;
        countDownTimer = new CountDownTimer(60000, 1000) {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, patchRedirect, false, "5c943b42", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // Integer division truncates, so with 42,300 ms left the label ends in "(42)".
                String initializeValue = "发送中...(" + (millisUntilFinished / 1000) + ")";
                voiceText.setText(initializeValue);
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6df4c832", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Restores resendLayout, clears countingDown and resets the get-code label, the
                // same end state stopCountDown reaches, except that the timer has already run out
                // here.
                setResendVisibleFor(MobileBindActivity.this, false);
                setCodeSent(MobileBindActivity.this, false);
                resetGetCodeButton(MobileBindActivity.this);
            }
        };
        countDownTimer.start();
    }

    /**
     * Bridge from the send-code error callback to showBindConfirmDialog, carrying the server
     * message and the same check values.
     */
    public static void sendCodeWithConfirm(MobileBindActivity activity, String message, GeeTest3SecondValidateBean params) {
        if (PatchProxy.proxy(new Object[]{activity, message, params}, null, patchRedirect, true, "89cc66ab", new Class[]{MobileBindActivity.class, String.class, GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.showBindConfirmDialog(message, params);
    }

    /**
     * Returns when isStopped() is true, so no dialog is added through the fragment manager of a
     * stopped screen. Confirming re-sends the code with the same challenge values and trouble code
     * "1".
     */
    private void showBindConfirmDialog(String code, GeeTest3SecondValidateBean params) {
        if (PatchProxy.proxy(new Object[]{code, params}, this, patchRedirect, false, "e6bf161f", new Class[]{String.class, GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
            return;
        }
        if (isStopped()) {
            return;
        }
        BindMobileConfirmDialog dialog = new BindMobileConfirmDialog();
        dialog.showConfirm(getSupportFragmentManager(), "confirm", code, 0, new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "86803c1a", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Goes through requestSendCode again, which sends the dot again and adds another
                // subscription to the list.
                sendCode(MobileBindActivity.this, params, "1");

            }
        });

    }

    public static void sendCode(MobileBindActivity activity, GeeTest3SecondValidateBean params, String troubleCode) {
        if (PatchProxy.proxy(new Object[]{activity, params, troubleCode}, null, patchRedirect, true, "2dbefb25", new Class[]{MobileBindActivity.class, GeeTest3SecondValidateBean.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.requestSendCode(params, troubleCode);
    }

    /**
     * Sends the token, the "00"-prefixed area code and the number (each passed through makeUrl),
     * the challenge, validate and seccode from params, and troubleCode. troubleCode is null on the
     * first attempt and "1" after confirmation. params must be non-null, because its getters are
     * called here.
     */
    private void requestSendCode(GeeTest3SecondValidateBean params, String troubleCode) {
        if (PatchProxy.proxy(new Object[]{params, troubleCode}, this, patchRedirect, false, "1bffe764", new Class[]{GeeTest3SecondValidateBean.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        PointManager.getInstance().sendDotWithExtraAsync("click_sign_phone_get_code|com_module|1", DYDotUtils.messageTypeJson());

        Subscription subscription = ServiceGenerator.createService(MUserApi.class).sendPhoneCaptchaWithGeetest(
                DYHostAPI.mobileApiHost,
                UserInfoManger.getInstance().getTokenKey(),
                makeUrl(this, "00" + areaCode),
                makeUrl(this, mobileNumber),
                params.getChallenge(),
                params.getValidate(),
                params.getSeccode(), troubleCode).subscribe(new APISubscriber() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int code, String message, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, patchRedirect, false, "97280200", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Code 130018 leads to the confirmation dialog and leaves the countdown running.
                // Any other code with a message toasts it and stops the countdown, while a null
                // message does neither.
                if (CODE_GEETEST_REQUIRED == code) {
                    sendCodeWithConfirm(MobileBindActivity.this, message, params);
                } else if (message != null) {
                    ToastUtils.showToast(message);
                    stopCountDownOf(MobileBindActivity.this);

                    if (CODE_PHONE_LIMIT_EXCEEDED == code) {
                        PointManager.getInstance().sendDotAsync("show_newphone_plessthirty_fail|page_phch");
                    }
                }
                // Cleared on every error, including the confirm-dialog case, so getGeeStatus
                // accepts a tap again while that dialog is open.
                setGeeTestInProgress(MobileBindActivity.this, false);
            }

            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "2af7ed05", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.showToast("验证码发送成功");
                // On success the countdown keeps running, so resendLayout stays hidden until the
                // timer ends.
                setGeeTestInProgress(MobileBindActivity.this, false);
            }

            @Override
            public void onNext(Object object) {
                if (PatchProxy.proxy(new Object[]{object}, this, patchRedirect, false, "91ed63f1", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onNext((String) object);
            }
        });
        // The list exists only after the first request, which is why unsubscribeAll checks for
        // null.
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }
        subscriptions.add(subscription);
    }

    /**
     * Submits the code. The guards run in order: network, then a pending bind, then the number via
     * applyDarkStyle (which refreshes mobileNumber), then a non-empty code. Only after all of them
     * pass is bindingInProgress set and the request sent. The bind call carries only the token and
     * the code; the number is used locally on success.
     */
    public void bindMobile(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "34519ae6", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        PointManager.getInstance().sendDotAsync("click_sign_phone_tophone|com_module|1");
        if (!DYNetUtils.isNetworkConnected()) {
            ToastUtils.showToast("网络未连接");
            return;
        }
        if (bindingInProgress) {
            return;
        }
        if (!applyDarkStyle()) {
            return;
        }
        final String code = verificationCodeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            verificationCodeEdit.requestFocus();
            return;
        }
        bindingInProgress = true;
        Subscription subscription = ServiceGenerator.createService(MUserApi.class).bindPhone(DYHostAPI.mobileApiHost, UserInfoManger.getInstance().getTokenKey(), code).subscribe(new APISubscriber() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int code, String message, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message, throwable}, this, patchRedirect, false, "8abe2934", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (DYEnvConfig.debug) {
                    MasterLog.error("bindError", "code:" + code + " " + "message:" + message);
                }
                if (message != null) {
                    ToastUtils.showToast(message);
                }
                // The extra is {"em": ...} built by toErrorJson, carrying the server message or,
                // when that is null, the numeric code as text; for example, code 500 with no
                // message gives {"em":"500"}.
                PointManager.getInstance().sendDotWithExtraAsync("show_sign_phone_fail|com_module|1", errorMessageParam(message == null ? String.valueOf(code) : message));
                // Clearing the flag allows a retry; on success the flag stays set until
                // onBindSuccess clears it just before finishing.
                setBindingInProgress(MobileBindActivity.this, false);
            }

            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "99271da1", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Saves the number captured at the last validation, masked with the current
                // areaCode.
                saveMobile(getMobileNumber(MobileBindActivity.this));

                ToastUtils.showToast("绑定手机号码成功");
                PointManager.getInstance().sendDotAsync("show_sign_phone_succ|com_module|1");

                DYKeyboardUtils.hideKeyboard(MobileBindActivity.this);
                notifyBindSuccess(MobileBindActivity.this);
            }

            @Override
            public void onNext(Object object) {
                if (PatchProxy.proxy(new Object[]{object}, this, patchRedirect, false, "2b19bb9d", new Class[]{Object.class}, Void.TYPE).isSupport) {
                    return;
                }
                onNext((String) object);
            }
        });
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }
        subscriptions.add(subscription);
    }

    public static void notifyBindSuccess(MobileBindActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "ba314443", new Class[]{MobileBindActivity.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.onBindSuccess();
    }

    /**
     * Forwards to toErrorJson behind its own PatchProxy check; its only caller substitutes the
     * code when the message is null.
     */
    public static String errorMessageParam(String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, patchRedirect, true, "6eab91c6", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return toErrorJson(message);
    }

    /**
     * Wraps the message in a one-entry map under "em" and serialises it with fastjson's
     * JSON.toJSONString.
     */
    public static String toErrorJson(String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, null, patchRedirect, true, "c6bda6e5", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        Map<String, String> map = new HashMap<>();
        map.put("em", message);
        return JSON.toJSONString(map);
    }

    /**
     * Runs after a successful bind. It posts LoginSuccesMsgEvent for player callers, tells the
     * React Native side to refresh, clears bindingInProgress, sets RESULT_OK and finishes. The
     * KEY_DOT_STR dot is recorded after finish(), which still works because finish() does not end
     * this method and getIntent() stays readable.
     */
    private void onBindSuccess() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d0388efd", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (FromType.FROM_TYPE_2 != fromType) {
        }
        if (fromActivityName != null && fromActivityName.contains("MobilePlayerActivity")) {
            EventBus.getDefault().post(new LoginSuccesMsgEvent(fromActivityName));
        }
        notifyPersonalInfoUpdate();
        bindingInProgress = false;
        setResult(RESULT_OK);
        finish();

        String dotStr = getIntent().getStringExtra(KEY_DOT_STR);
        if (!TextUtils.isEmpty(dotStr)) {
            DotExt dotExt = DotExt.obtain();
            DYPointManager.getInstance().addDot(dotStr, dotExt);
        }
    }

    /**
     * Emits "personalInfoPageUpdate" with an empty map through RCTDeviceEventEmitter; nothing is
     * sent when the host's context is not initialized or the current ReactContext is null.
     */
    private void notifyPersonalInfoUpdate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ca20b37b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        DYReactHost reactHost = DYReactApplication.getInstance().getReactNativeHost();
        if (reactHost.contextInitialized) {
            WritableMap params = Arguments.createMap();
            ReactContext context = reactHost.getCurrentReactContext();
            if (context != null) {
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("personalInfoPageUpdate", params);
            }
        }
    }

    /**
     * Writes the number masked by SafetyDialogUtil.maskPhone with the area code under
     * "mobile_phone", and "1" under "phone_status"; a null number writes neither pref.
     */
    public void saveMobile(String mobile) {
        if (PatchProxy.proxy(new Object[]{mobile}, this, patchRedirect, false, "623bfc8c", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        if (mobile != null) {
            UserInfoManger.getInstance().putStringPref("mobile_phone", SafetyDialogUtil.maskPhone(areaCode, mobile));
            UserInfoManger.getInstance().putStringPref("phone_status", "1");
        }
    }

    /**
     * Validates the number field. It copies the text into mobileNumber, rejects an empty value for
     * any area code, and runs DYValidateUtils.isMobileNumber only for area code "86"; with area
     * code "1", any non-empty text passes. On false the toast has already been shown and callers
     * just return.
     */
    private boolean applyDarkStyle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fb8e87b9", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        mobileNumber = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobileNumber)) {
            ToastUtils.showToast("请输入手机号码");
            return false;
        } else if (DEFAULT_AREA_CODE.equals(areaCode) && !DYValidateUtils.isMobileNumber(mobileNumber)) {
            ToastUtils.showToast("请输入正确手机号码");
            return false;
        }

        return true;
    }

    /**
     * Handles the country picker. On RESULT_OK it reads "country" and "mobile_area_code" from
     * data, updates areaCode and both labels, and resets the get-code label unless a countdown is
     * running. Other request codes or a cancelled pick change nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "1de1291c", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY_CODE && resultCode == RESULT_OK) {
            String country = data.getStringExtra("country");
            areaCode = data.getStringExtra("mobile_area_code");

            // For example, "852" is shown as "+852".
            areaCodeText.setText("+" + areaCode);
            countryText.setText(country);

            if (!countingDown) {
                showGetCodeButton();
            }
        }
    }

    /**
     * setResult runs before super.onBackPressed(), which finishes the screen, so the caller
     * receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "31bc4e38", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        PointManager.getInstance().sendDotAsync("click_sign_phone_close|com_module");
        DYKeyboardUtils.hideKeyboard(this);
    }


    /**
     * Adds nothing beyond the PatchProxy check before calling the superclass; onResume below is
     * the same.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "51736534", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3e2be378", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
    }

    /**
     * Cancels the timer so no tick or finish callback touches the views after destruction, and
     * unsubscribes the kept requests so their callbacks stop being delivered to this screen.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a640774f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unsubscribeAll();
    }

    /**
     * true hides resendLayout and shows voiceText, which carries the countdown text; false
     * reverses this. So the argument refers to the countdown label, not to resendLayout.
     */
    private void setResendVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "c5acb258", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (visible) {
            resendLayout.setVisibility(View.GONE);
            voiceText.setVisibility(View.VISIBLE);
        } else {
            resendLayout.setVisibility(View.VISIBLE);
            voiceText.setVisibility(View.GONE);
        }
    }

    public static void setResendVisibleFor(MobileBindActivity activity, boolean visible) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(visible ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "09272070", new Class[]{MobileBindActivity.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        activity.setResendVisible(visible);
    }

    public static void stopCountDownOf(MobileBindActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "89b3cf57", new Class[]{MobileBindActivity.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.stopCountDown();
    }

    /**
     * Static setter for the timer callback; returns the value it stored. setGeeTestInProgress and
     * setBindingInProgress below follow the same pattern.
     */
    public static boolean setCodeSent(MobileBindActivity activity, boolean countingDown) {
        activity.countingDown = countingDown;
        return countingDown;
    }

    /**
     * Clears countingDown, resets the get-code label and cancels the timer. It then restores
     * resendLayout through runOnUiThread, which runs at once on the main thread and otherwise
     * posts to it.
     */
    private void stopCountDown() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9080afce", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        countingDown = false;
        showGetCodeButton();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        runOnUiThread(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6dceb985", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                setResendVisibleFor(MobileBindActivity.this, false);
            }
        });
    }

    /**
     * Unsubscribes every kept subscription, finished ones included; the list itself is not
     * cleared.
     */
    private void unsubscribeAll() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "918689e2", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (subscriptions != null && !subscriptions.isEmpty()) {
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * Hides the bind hint and sets getCodeText to the get_msg_captcha string, the label shown
     * whenever no countdown runs.
     */
    private void showGetCodeButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "18ec3903", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        bindHintText.setVisibility(View.GONE);
        getCodeText.setText(getResources().getString(R.string.get_msg_captcha));
    }

    public static boolean setGeeTestInProgress(MobileBindActivity activity, boolean inProgress) {
        activity.geeTestInProgress = inProgress;
        return inProgress;
    }

    public static void resetGetCodeButton(MobileBindActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "6a80da61", new Class[]{MobileBindActivity.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.showGetCodeButton();
    }

    public static Context getActivityContext(MobileBindActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "e7e84fe6", new Class[]{MobileBindActivity.class}, Context.class);
        if (result.isSupport) {
            return (Context) result.result;
        }
        return activity.getContext();
    }

    /**
     * Read by the bind subscriber on success; bindMobile has always run applyDarkStyle before the
     * request, so this holds the number that was validated.
     */
    public static String getMobileNumber(MobileBindActivity activity) {
        return activity.mobileNumber;
    }

    public static boolean setBindingInProgress(MobileBindActivity activity, boolean inProgress) {
        activity.bindingInProgress = inProgress;
        return inProgress;
    }

    // Passes the text through MakeUrlClient before it is sent to the server.
    private String makeUrl(Context context, String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, text}, this, patchRedirect, false, "70947bd3", new Class[]{Context.class, String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return MakeUrlClient.getInstance().makeUrl(context, text, 0, 0);
    }
}
