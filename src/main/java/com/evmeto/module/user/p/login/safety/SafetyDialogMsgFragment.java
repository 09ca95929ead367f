/*
 * Shows a fixed-width dialog that asks the user to verify their account with a code sent to a
 * phone number or an email address, or through another method. showWithVerifyInfo stores the
 * verification data and shows the dialog, and onInitView then fills the views from that data.
 * Tapping the send button fetches a user id, runs a GeeTest challenge and starts a 60-second
 * cooldown; once the challenge passes, it requests the code for the chosen channel. Submit sends
 * the typed code to be checked. The verifyResult object is shared with the other-method dialog,
 * whose callbacks update its quiz, and each method first asks PatchProxy and returns early when
 * the proxy reports support.
 */
package com.evmeto.module.user.p.login.safety;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.sdk.verification.geetest.GeeTest3Manager;
import com.evmeto.sdk.verification.geetest.model.GeeTest3SecondValidateBean;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraDialogFragment;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.common.MUserAPIHelper;
import com.evmeto.module.user.p.login.safety.bean.OffsideLoginBean;
import com.evmeto.sdk.dot.DYDotUtils;
import com.evmeto.sdk.dot.PointManager;
import com.evmeto.sdk.net.callback.APISubscriber;

/**
 * Description 基础信息验证
 */
public class SafetyDialogMsgFragment extends SoraDialogFragment implements View.OnClickListener {
    /**
     * Patch hook passed to every PatchProxy.proxy call in this class; whenever that call reports
     * support, the calling method returns at once and skips its own body.
     */
    public static PatchRedirect patchRedirect;
    private Button sendCodeButton;
    /**
     * With TICK_INTERVAL_MS this gives about sixty ticks, and each tick updates the send button
     * with the seconds left.
     */
    private final static int COUNTDOWN_TOTAL_MS = 60 * 1000; // countDown的总时长,单位ms
    private final static int TICK_INTERVAL_MS = 1000; // 间隔时间
    private TextView commitView;
    private EditText codeInput;
    private CountDownTimer countDownTimer;

    private ImageView closeButton;
    private TextView phoneLabel;
    /**
     * Set only by showWithVerifyInfo before the dialog is shown. onInitView, the method popup, the
     * other-method flow and buildOffsideLoginBean all read it, and the other-method callbacks
     * replace its securityQuiz.
     */
    private AccountVerifyResultBean verifyResult;
    private TextView titleView;
    /**
     * Built lazily on the first showMethodPopup call; phoneOption and emailOption stay null until
     * then.
     */
    private PopupWindow methodPopup;
    private TextView phoneOption;
    private TextView emailOption;
    private TextView otherMethodView;
    /**
     * Derived from the type argument of showWithVerifyInfo; onPageHide uses it to tell foreign
     * phone verification from domestic phone verification.
     */
    private boolean isForeign = false;
    /**
     * Chosen channel: true requests and checks the code by phone, false by email. It is switched
     * only through the two popup options.
     */
    private boolean isPhoneMode = true;
    private String scene;
    private String resource;

    /**
     * Binds the views and attaches the listeners in every case. When verifyResult is set, it also
     * prepares the quiz and decides which extra controls to offer. It runs after the view exists,
     * so showWithVerifyInfo must store verifyResult before showing for the quiz and label to be
     * filled.
     */
    @Override
    public void onInitView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3930c2ac", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onInitView();
        closeButton = rootView.findViewById(R.id.close_btn);
        phoneLabel = rootView.findViewById(R.id.tv_phone_verification_label);
        codeInput = rootView.findViewById(R.id.et_phone_verification);
        commitView = rootView.findViewById(R.id.tv_phone_verification_commit);
        sendCodeButton = rootView.findViewById(R.id.btn_get_auth_code);
        otherMethodView = rootView.findViewById(R.id.tv_other_method);
        titleView = rootView.findViewById(R.id.tv_phone_verification_title);
        titleView.setText(getString(R.string.m_user_dlg_title_offside_safety_verify));
        if (null != verifyResult) {
            //securityQuizStr 是 JSON 字符串，先解析成 JSONObject 再转 Quiz
            try {
                // securityQuizStr may hold JSON or plain text. When it parses to an object, that
                // object is re-serialized and mapped to a Quiz. A JSONException is only logged and
                // leaves securityQuiz as it was.
                Object object = JSON.parseObject(verifyResult.securityQuizStr);
                if (object instanceof JSONObject) {
                    verifyResult.securityQuiz = JSON.parseObject(((JSONObject) object).toJSONString(), OffsideLoginBean.Quiz.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Fallback for text that did not become a Quiz: the raw string becomes the message, so
            // tapping the other-method link later shows that text as a toast.
            if (null == verifyResult.securityQuiz) {
                verifyResult.securityQuiz = new OffsideLoginBean.Quiz();
                verifyResult.securityQuiz.securityMsg = verifyResult.securityQuizStr;
            }

            phoneLabel.setText(getString(R.string.m_user_dlg_content2_offside_login_verify, verifyResult.phone));
            // The other-method link is made visible when the quiz has non-empty content or a
            // non-empty message; otherwise it keeps the visibility set by the layout.
            if (null != verifyResult.securityQuiz && null != verifyResult.securityQuiz.quizContent
                    && !verifyResult.securityQuiz.quizContent.isEmpty()) {
                otherMethodView.setVisibility(View.VISIBLE);
            } else if (null != verifyResult.securityQuiz && !TextUtils.isEmpty(verifyResult.securityQuiz.securityMsg)) {
                otherMethodView.setVisibility(View.VISIBLE);
            }
            // Only when an email exists does the label open the phone/email popup. The arrow
            // drawable needs bounds set here because setCompoundDrawables draws it using its own
            // bounds.
            if (!TextUtils.isEmpty(verifyResult.email)) {
                phoneLabel.setOnClickListener(this);
                Drawable nav_up = getResources().getDrawable(R.drawable.login_icon_down_arrow);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                phoneLabel.setCompoundDrawables(null, null, nav_up, null);
            }
        }
        sendCodeButton.setOnClickListener(this);
        commitView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        otherMethodView.setOnClickListener(this);

        // setFlags replaces all existing paint flags with the underline flag, which is why
        // anti-aliasing is switched back on right after.
        otherMethodView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        otherMethodView.getPaint().setAntiAlias(true);

        codeInput.addTextChangedListener(new TextWatcher() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "e2b1884a", new Class[]{Editable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Submit is enabled only while the field holds at least one character. Clearing
                // the field disables it again and restores the grey background.
                if (null == s || s.toString().isEmpty()) {
                    commitView.setEnabled(false);
                    commitView.setBackgroundResource(R.drawable.login_userlogin_bg_ddd_6);
                } else {
                    commitView.setEnabled(true);
                    commitView.setBackgroundResource(R.drawable.login_bg_orange_radius);
                }
            }
        });
        // The starting text matches phone mode, which is the initial value of isPhoneMode.
        sendCodeButton.setText(getString(R.string.m_user_get_msg_captcha));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "d8612396", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MyDialogNoSpeakInfoStyle);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "f486bfad", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupport) {
            return (View) proxy.result;
        }
        // Inflates the verification layout through the base class; onInitView looks up its views
        // in the same rootView that is returned here.
        createView(inflater, container, null, R.layout.login_m_user_dialog_remote_login_verify);
        return rootView;
    }

    @Override
    public String getPageName() {
        // No page name is reported for this dialog.
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "45e5ce85", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Makes the dialog window 295 dp wide and lets its height follow the content. This needs
        // getDialog() to be non-null, which holds because the dialog is created through show.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = DYDensityUtils.dip2px(295);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Starts a new 60-second timer that disables the send button and shows the seconds left on
     * each tick, then restores the button when it finishes. It is called before the GeeTest
     * challenge, so the button stays disabled while the challenge runs.
     */
    private void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "61c48612", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        countDownTimer = new CountDownTimer(COUNTDOWN_TOTAL_MS, TICK_INTERVAL_MS) {
            public static PatchRedirect patchRedirect;

            @Override
            public void onTick(long l) {
                if (PatchProxy.proxy(new Object[]{new Long(l)}, this, patchRedirect, false, "1243b523", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                sendCodeButton.setEnabled(false);
                sendCodeButton.setBackgroundResource(R.drawable.login_userlogin_voice_txt_bg);
                // isAdded guards getString, which needs an attached fragment. The seconds come
                // from integer division, so 42,500 ms left shows as 42.
                if (SafetyDialogMsgFragment.this.isAdded()) {
                    String text = String.format(SafetyDialogMsgFragment.this.getString(R.string.m_user_dlg_count_down_offside_login_verify), l / 1000);
                    sendCodeButton.setText(text);
                }
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6e8fd245", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // When the timer ends after the fragment has detached, the button is left alone.
                if (SafetyDialogMsgFragment.this.isAdded()) {
                    resetSendButton();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Re-enables the send button with its normal background and text, then stops any running
     * countdown. It runs when the timer ends and when the challenge or the code request is
     * cancelled or fails.
     */
    private void resetSendButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6771b820", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        sendCodeButton.setEnabled(true);
        sendCodeButton.setBackgroundResource(R.drawable.login_userlogin_send_yuwan_btn_bg);
        if (isAdded())
            sendCodeButton.setText(getString(R.string.m_user_to_obtain));
        cancelCountDown();
    }

    public void cancelCountDown() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "36bd9c68", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The timer is null until the first countdown starts, so closing the dialog before that
        // point skips cancelling.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3ee1c0cc", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // Stops the timer so its callbacks stop changing the button after the fragment is
        // destroyed.
        cancelCountDown();
    }

    /**
     * Entry point for showing the dialog. The arguments are stored first because onInitView reads
     * them once the view is built. type selects foreign phone mode when it equals TYPE_FOREIGN, a
     * show event tagged with resource is sent, and only then is the dialog shown.
     */
    public void showWithVerifyInfo(FragmentManager manager, String tag, String printInfo, String type, String resource,
                                   AccountVerifyResultBean verifyResultBean) {
        if (PatchProxy.proxy(new Object[]{manager, tag, printInfo, type, resource, verifyResultBean}, this, patchRedirect, false, "73757e1e", new Class[]{FragmentManager.class, String.class, String.class, String.class, String.class, AccountVerifyResultBean.class}, Void.TYPE).isSupport) {
            return;
        }
        scene = printInfo;
        this.resource = resource;
        isForeign = TextUtils.equals(type, AccountVerifyResultBean.TYPE_FOREIGN);
        PointManager.getInstance().sendDotWithExtraAsync("show_id_verify_sms|com_module", DYDotUtils.pairsToJson(new String[]{"resouce", this.resource}));
        verifyResult = verifyResultBean;
        super.show(manager, tag);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "fa442c76", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = view.getId();
        // Routes taps by view id. The label route is reachable only when onInitView attached the
        // label listener, which happens when an email exists.
        if (id == R.id.btn_get_auth_code) {
            // 请求验证码
            requestUidAndVerify();
        } else if (id == R.id.tv_phone_verification_commit) {
            submitVerifyCode();
        } else if (id == R.id.close_btn) {
            dismiss();
        } else if (id == R.id.tv_other_method) {
            PointManager.getInstance().sendDotWithExtraAsync("click_id_verify_other|com_module", DYDotUtils.pairsToJson(new String[]{"resouce", resource}));
            // 其他验证方式
            if (null != verifyResult.securityQuiz && !TextUtils.isEmpty(verifyResult.securityQuiz.securityMsg)) {
                ToastUtils.show(verifyResult.securityQuiz.securityMsg);
            } else {
                SafetyDialogOtherFragment dialogOtherFragment = new SafetyDialogOtherFragment();
                dialogOtherFragment.showDialogWithSource(getFragmentManager(), "other", buildOffsideLoginBean(), new SafetyDialogOtherFragment.VerifyListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onVerifySuccess(SsoTokenBeans beans) {
                        if (PatchProxy.proxy(new Object[]{beans}, this, patchRedirect, false, "258b655c", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // A successful check in the other dialog also closes this one.
                        dismiss();
                    }

                    @Override
                    public void onVerifyFailed(String securityMsg) {
                        if (PatchProxy.proxy(new Object[]{securityMsg}, this, patchRedirect, false, "5c89f206", new Class[]{String.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Storing the failure message makes the next tap on the link show that
                        // message as a toast instead of reopening the other dialog.
                        verifyResult.securityQuiz = new OffsideLoginBean.Quiz();
                        verifyResult.securityQuiz.securityMsg = securityMsg;
                    }

                    @Override
                    public void onQuizLoaded(OffsideLoginBean.Quiz quiz) {
                        if (PatchProxy.proxy(new Object[]{quiz}, this, patchRedirect, false, "01d5e3a2", new Class[]{OffsideLoginBean.Quiz.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Caches the loaded quiz so the next buildOffsideLoginBean call passes it
                        // along.
                        verifyResult.securityQuiz = quiz;
                    }
                }, resource, 682);
            }
        } else if (id == R.id.tv_phone_verification_label) {
            showMethodPopup();
        }
    }

    /**
     * First step of sending a code: it fetches the user info string and hands it to
     * verifyWithGeeTest as uid. An error only shows its message and leaves the button untouched,
     * because no countdown has started yet.
     */
    public void requestUidAndVerify() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9f37c2d4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        MUserAPIHelper.requestUserInfoString(new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int i, String s, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, "a6757e0d", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.show(s);
            }

            @Override
            public void onNext(String uid) {
                if (PatchProxy.proxy(new Object[]{uid}, this, patchRedirect, false, "924ca692", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The reply can arrive after the dialog has closed; in that case the GeeTest step
                // is skipped because it needs the fragment's context.
                if (isAdded())
                    verifyWithGeeTest(uid);
            }
        });
    }

    /**
     * Starts the countdown, then runs a GeeTest challenge for uid, and the code is requested only
     * after the challenge validates. Cancelling or failing the challenge resets the button and
     * stops the countdown, so the user can retry without waiting.
     */
    public void verifyWithGeeTest(String uid) {
        if (PatchProxy.proxy(new Object[]{uid}, this, patchRedirect, false, "6e083983", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        startCountDown();
        GeeTest3Manager manager = new GeeTest3Manager(getContext());
        manager.setDelegate(new GeeTest3Manager.GeeTest3Delegate() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onCancel() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4b32bbd5", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                resetSendButton();
            }

            @Override
            public void onValidateSuccess(GeeTest3SecondValidateBean geeTest3SecondValidateBean) {
                if (PatchProxy.proxy(new Object[]{geeTest3SecondValidateBean}, this, patchRedirect, false, "64d8db0b", new Class[]{GeeTest3SecondValidateBean.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Closes the challenge first, then requests the code on the channel currently
                // chosen.
                manager.closeGeeTest();
                sendVerifyCode();
            }

            @Override
            public void onVerifyFailed(boolean b) {
                if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "fc4195ec", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                manager.closeGeeTest();
                resetSendButton();
            }
        });
        manager.startVerify(uid);
    }

    /**
     * Requests a code on the channel set by isPhoneMode, with one subscriber shared by both calls.
     * An error shows its message and resets the button, and success moves focus to the code field.
     * The click event, tagged with the verify type from onPageHide, is sent right after the
     * request starts rather than after it completes.
     */
    public void sendVerifyCode() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ba3065e7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        APISubscriber<String> subscriber = new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int i, String s, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, "a9eea773", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.show(s);
                resetSendButton();
            }

            @Override
            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "8de6d33c", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                codeInput.requestFocus();
            }
        };
        if (isPhoneMode) {
            MUserAPIHelper.requestSecurityInfo(subscriber);
        } else {
            MUserAPIHelper.requestBindStatus(subscriber);
        }
        PointManager.getInstance().sendDotWithExtraAsync("click_id_verify_getsms|com_module", DYDotUtils.pairsToJson("resouce", resource, "verify_type", onPageHide()));

    }

    /**
     * Syncs the popup selection, the label and the send-button text to isPhoneMode. It touches
     * phoneOption and emailOption, so it must run only after showMethodPopup has built the popup.
     */
    public void getTitleSafe() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c4ec98c6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (isPhoneMode) {
            phoneOption.setSelected(true);
            emailOption.setSelected(false);
            phoneLabel.setText(getString(R.string.m_user_dlg_content2_offside_login_verify, verifyResult.phone));
            sendCodeButton.setText(getString(R.string.m_user_get_msg_captcha));
        } else {
            phoneOption.setSelected(false);
            emailOption.setSelected(true);
            phoneLabel.setText(getString(R.string.m_user_dlg_content3_offside_login_verify, verifyResult.email));
            sendCodeButton.setText(getString(R.string.m_user_get_email_captcha));
        }
    }

    public void showMethodPopup() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e3daaa39", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Built once. The popup takes the label's width at that moment, and each option sets
        // isPhoneMode, refreshes the views and closes the popup.
        if (null == methodPopup) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.login_popup_window_method, null);
            phoneOption = view.findViewById(R.id.tv_phone);
            emailOption = view.findViewById(R.id.tv_mail);
            methodPopup = new PopupWindow(view, phoneLabel.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            methodPopup.setBackgroundDrawable(new BitmapDrawable());
            phoneOption.setText(getString(R.string.m_user_dlg_content2_offside_login_verify, verifyResult.phone));
            emailOption.setText(getString(R.string.m_user_dlg_content3_offside_login_verify, verifyResult.email));
            phoneOption.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "24f0399b", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    isPhoneMode = true;
                    getTitleSafe();
                    methodPopup.dismiss();
                }
            });
            emailOption.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "73a18919", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    isPhoneMode = false;
                    getTitleSafe();
                    methodPopup.dismiss();
                }
            });
        }
        // Refreshes the selection on every call before showing, so it always matches the current
        // mode.
        getTitleSafe();
        methodPopup.showAsDropDown(phoneLabel);
    }

    /**
     * Checks the typed code. Empty input only shows a toast. Otherwise the code is sent with
     * resource and a channel flag, "1" for phone and "2" for email. Success shows the reply,
     * closes the dialog and logs a success event; failure shows the message and logs a failure
     * event. The submit event is sent as soon as the request is made.
     */
    public void submitVerifyCode() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "38bbe222", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.m_user_msg_verify_toast);
            return;
        }
        String mode = isPhoneMode ? "1" : "2";
        MUserAPIHelper.verifyBlackCode(code, resource, mode, new APISubscriber<String>() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onError(int i, String s, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), s, throwable}, this, patchRedirect, false, "d9882168", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.show(s);
                PointManager.getInstance().sendDotWithExtraAsync("show_id_verify_sms_fail|com_module", DYDotUtils.pairsToJson("resouce", resource, "verify_type", onPageHide()));
            }

            @Override
            public void onNext(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "ec92b81f", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                ToastUtils.show(s);
                dismiss();
                PointManager.getInstance().sendDotWithExtraAsync("show_id_verify_sms_suss|com_module", DYDotUtils.pairsToJson("resouce", resource, "verify_type", onPageHide()));
            }
        });
        PointManager.getInstance().sendDotWithExtraAsync("click_id_verify_subsms|com_module", DYDotUtils.pairsToJson("resouce", resource, "verify_type", onPageHide()));
    }

    /**
     * Copies the phone, email, foreign flag and current quiz from verifyResult into a new bean for
     * the other-method dialog; with no verifyResult, the bean keeps its defaults. The foreign flag
     * here comes from verifyResult.isForeign, not from this class's isForeign field.
     */
    private OffsideLoginBean buildOffsideLoginBean() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a6a4ed75", new Class[0], OffsideLoginBean.class);
        if (proxy.isSupport) {
            return (OffsideLoginBean) proxy.result;
        }
        OffsideLoginBean offsideLoginBean = new OffsideLoginBean();
        if (null != verifyResult) {
            offsideLoginBean.isForeignTel = verifyResult.isForeign;
            offsideLoginBean.hidePhone = verifyResult.phone;
            offsideLoginBean.hideEmail = verifyResult.email;
            offsideLoginBean.securityQuiz = verifyResult.securityQuiz;
        }
        return offsideLoginBean;
    }

    /**
     * Verify type attached to events: "1" for a foreign phone, "2" for a domestic phone and "3"
     * for email. For example, isPhoneMode true with isForeign false gives "2". It only computes
     * this value and changes no state.
     */
    public String onPageHide() {
        return isPhoneMode ? (isForeign ? "1" : "2") : "3";
    }
}
