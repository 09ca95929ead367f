/*
 * Screen where the user enters an area code and phone number, submits them, and answers a captcha,
 * with a PhoneBinderPresenter handling the submissions. newPhoneBinderPresenter builds the
 * presenter from the launch extras, and initData wires the views to it. The commit button submits
 * the phone, the captcha view submits the typed code, and the area-code label opens a country
 * chooser whose answer arrives in onActivityResult. The presenter drives the page through the
 * IView callbacks: it toggles the captcha view, shows messages and countdowns, and ends with
 * onLoginSuccess or onError, each of which sets a PhoneBinder result code and finishes. As in
 * PhoneBinder, each method first offers the call to PatchProxy.
 */
package com.evmeto.module.user.p.login.binder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.aboutlogin.bean.SsoTokenBeans;
import com.evmeto.module.user.p.login.binder.presenter.PhoneBinderPresenter;
import com.evmeto.module.user.p.login.binder.views.IView;
import com.evmeto.module.user.p.login.binder.views.PhoneBinderErrorDialog;
import com.evmeto.module.user.p.login.country.CountryChooseActivity;
import com.evmeto.module.user.p.login.login2.NewLoginActivity;
import com.evmeto.module.user.p.login.login2.misc.Utils;
import com.evmeto.module.user.p.login.login2.widget.NewLoginCaptchaView;
import com.evmeto.module.user.p.login.login2.widget.TextWatcherAdapter;
import com.evmeto.module.user.p.login.login2.widget.ZpPhoneEditText;
import com.evmeto.sdk.dot2.DYPointManager;

import tv.douyu.lib.ui.dialog.LoadingDialog;

public class PhoneBinderActivity extends MvpActivity implements IView {

    public static PatchRedirect patchRedirect;
    /**
     * Request code for the country chooser. onActivityResult checks it together with RESULT_OK.
     */
    public static final int REQUEST_CODE_AREA_CODE = 257;

    /**
     * View fields stay null until initData looks them up, so the static accessors and the
     * listeners assume initData has run.
     */
    public TextView btnCommit;

    public NewLoginCaptchaView captchaView;

    public TextView areaCodeText;

    public ZpPhoneEditText phoneEditText;

    /**
     * Created on the first showLoading and set back to null in onDestroy. errorDialog is created
     * on the first error-code message and then reused.
     */
    public LoadingDialog loadingDialog;
    public PhoneBinderErrorDialog errorDialog;

    /**
     * These static accessors let the anonymous listeners in initData reach the private getters.
     * Each one passes through its own PatchProxy check.
     */
    public static String getAreaCodeOf(PhoneBinderActivity activity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "d6505513", new Class[]{PhoneBinderActivity.class}, String.class);
        if (patchProxyResult.isSupport) {
            return (String) patchProxyResult.result;
        }
        return activity.getAreaCode();
    }

    public static String getPhoneNumberOf(PhoneBinderActivity activity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "3fccd6c2", new Class[]{PhoneBinderActivity.class}, String.class);
        if (patchProxyResult.isSupport) {
            return (String) patchProxyResult.result;
        }
        return activity.getPhoneNumber();
    }

    public static TextView getCommitButton(PhoneBinderActivity activity) {
        return activity.btnCommit;
    }

    /**
     * @return '00'+区域码
     */
    public static String getFullPhoneOf(PhoneBinderActivity activity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "bfbb97d1", new Class[]{PhoneBinderActivity.class}, String.class);
        if (patchProxyResult.isSupport) {
            return (String) patchProxyResult.result;
        }
        return activity.getFullPhoneNumber();
    }

    public static void showLoadingOf(PhoneBinderActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "bb8f1d72", new Class[]{PhoneBinderActivity.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.showLoading();
    }

    /**
     * 不带前缀的区域码
     *
     * @return 区域码
     */
    private String getAreaCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "78348bca", new Class[]{}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        // Drops the first character of the label, which onActivityResult writes as '+' plus the
        // code. For example, '+86' gives '86'. The label must hold at least one character, or
        // substring throws.
        return areaCodeText.getText().toString().substring(1);
    }

    private String getPhoneNumber() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "df8794d1", new Class[]{}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        // The number comes from the custom field's getPhoneText, not from the raw Editable.
        return phoneEditText.getPhoneText();
    }

    private String getFullPhoneNumber() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "4d751802", new Class[]{}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }

        // Strips the prefix the same way, then puts '00' in front, so '+86' gives '0086'. The
        // phone number itself is not included; the commit button sends it as a separate argument.
        return String.format("00%s", areaCodeText.getText().toString().substring(1));
    }

    private void showLoading() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "234b0224", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        // Created lazily and reused across submits.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Showing a dialog on an activity that is finishing or destroyed can fail on Android. In
        // that state the show is skipped, but the dialog object is kept.
        if (!isDestroyed() && !isFinishing()) {
            loadingDialog.showMessageCancelable("请稍后...", true);
        }
    }

    @NonNull
    @Override
    public MvpPresenter requirePresenter() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "32bf4f8d", new Class[]{}, MvpPresenter.class);
        if (proxy.isSupport) {
            return (MvpPresenter) proxy.result;
        }
        // The casts to PhoneBinderPresenter elsewhere in this class rely on this method returning
        // that type.
        return newPhoneBinderPresenter();
    }

    @Override
    public int applyDarkStyle() {
        // Returns the layout resource for this screen.
        return R.layout.login_phone_binder_main_layout;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "009f08fe", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        btnCommit = (TextView) findViewById(R.id.phone_binder_btn_commmit);
        captchaView = (NewLoginCaptchaView) findViewById(R.id.phone_binder_NewLoginCaptchaView);
        phoneEditText = ((ZpPhoneEditText) findViewById(R.id.phone_binder_edit_phone));
        // Number-only keyboard for the phone field.
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        areaCodeText = (TextView) findViewById(R.id.phone_binder_tv_area_code);
        TextView use = (TextView) findViewById(R.id.phone_binder_past);

        // Countdown mode at page creation: the skip view is hidden and the optional back button is
        // shown. The button is wired to onBackPressed, which in this mode closes the page with a
        // failure result.
        if (((PhoneBinderPresenter) getPresenter()).isCountingDown()) {
            use.setVisibility(View.GONE);
            View backButton = findViewById(R.id.phone_binder_back);
            if (backButton != null) {
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new View.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "6c9295e8", new Class[]{View.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        onBackPressed();
                    }
                });
            }
        }

        phoneEditText.addTextChangedListener(new TextWatcherAdapter() {
            public static PatchRedirect patchRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, patchRedirect, false, "9942397c", new Class[]{Editable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Enabled and selected both come from the same validity check of area code plus
                // number, so the button looks and acts active only for a valid phone.
                // onActivityResult repeats this check when the area code changes.
                getCommitButton(PhoneBinderActivity.this).setEnabled(Utils.isPhoneValid(getAreaCodeOf(PhoneBinderActivity.this), getPhoneNumberOf(PhoneBinderActivity.this)));
                getCommitButton(PhoneBinderActivity.this).setSelected(Utils.isPhoneValid(getAreaCodeOf(PhoneBinderActivity.this), getPhoneNumberOf(PhoneBinderActivity.this)));
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "de6a8c31", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Drops rapid repeat clicks. This also covers onResend, which calls performClick.
                if (DYViewUtils.isFastClick()) {
                    return;
                }
                ((PhoneBinderPresenter) getPresenter()).submitPhone(getFullPhoneOf(PhoneBinderActivity.this), getPhoneNumberOf(PhoneBinderActivity.this));
                // Loading is shown after the submit call. finishBinding, called from
                // setVerifyEnabled and showMessage, hides it again.
                showLoadingOf(PhoneBinderActivity.this);
            }
        });

        captchaView.setCallback(new NewLoginCaptchaView.Callback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onSubmit(String captcha) {
                if (PatchProxy.proxy(new Object[]{captcha}, this, patchRedirect, false, "3fd44ce0", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                ((PhoneBinderPresenter) getPresenter()).submitVerifyCode(PhoneBinder.TYPE_CODE_CAPTCHA, captcha);
                // The captcha goes to the presenter as TYPE_CODE_CAPTCHA, then the loading dialog
                // is shown.
                showLoadingOf(PhoneBinderActivity.this);
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public String getPhone() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "936eeab6", new Class[]{}, String.class);
                if (proxy.isSupport) {
                    return (String) proxy.result;
                }
                // These two callbacks give the captcha view the bare number and the area code
                // without '+'.
                return getPhoneNumberOf(PhoneBinderActivity.this);
            }

            @Override
            public String onCountryCode() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "6df9796f", new Class[]{}, String.class);
                if (proxy.isSupport) {
                    return (String) proxy.result;
                }
                return getAreaCodeOf(PhoneBinderActivity.this);
            }

            @Override
            public void onResend() {
                if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "e966f666", new Class[]{}, Void.TYPE).isSupport) {
                    return;
                }
                // Resending repeats the phone submission by clicking commit. It therefore passes
                // through the same fast-click guard and loading dialog.
                getCommitButton(PhoneBinderActivity.this).performClick();
            }
        });

        // The skip view gets a listener only when no countdown was running at creation. In
        // countdown mode it was hidden above.
        if (!((PhoneBinderPresenter) getPresenter()).isCountingDown()) {

            use.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "e5d83f23", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Checked again at click time. A running countdown sends a voice-code request
                    // with an empty code; otherwise the page finishes as a success with no token.
                    // The skip point is recorded in both cases.
                    if (((PhoneBinderPresenter) getPresenter()).isCountingDown()) {
                        ((PhoneBinderPresenter) getPresenter()).submitVerifyCode(PhoneBinder.TYPE_CODE_VOICE, "");
                    } else {
                        onLoginSuccess(null);
                    }

                    DYPointManager.getInstance().addDotWithoutExt(PhoneBinder.POINT_CODE_SKIP_CLICK);
                }
            });
        }
        areaCodeText.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "be2dab5f", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The chosen code comes back through onActivityResult with REQUEST_CODE_AREA_CODE.
                startActivityForResult(new Intent(PhoneBinderActivity.this, CountryChooseActivity.class), REQUEST_CODE_AREA_CODE);
            }
        });
    }

    @Override
    public void setVerifyEnabled(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "61cf89c5", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Any loading dialog is closed first. enable=true hides a visible captcha view.
        // enable=false, when the view is hidden, clears the input, resets the resend button and
        // animates the view in. The other two combinations leave the view as it is.
        finishBinding();
        if (enable && captchaView.isShown()) {
            captchaView.dismiss();
        } else if (!enable && !captchaView.isShown()) {
            captchaView.clearCaptchaInput();
            captchaView.resetResendButton();
            captchaView.show2();
            captchaView.animateIn();
        }
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "486d77ed", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Only the resend button is reset here; finishBinding closes the loading dialog.
        captchaView.resetResendButton();
    }

    @Override
    public void initToolbarViews() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "bc30bbd0", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AREA_CODE && resultCode == Activity.RESULT_OK) {
            // The chooser returns the bare code, which is stored with a '+' so that getAreaCode's
            // substring(1) can strip it again. For example, '86' becomes '+86'.
            String areaCode = data.getStringExtra("mobile_area_code");
            areaCodeText.setText(String.format("+%s", areaCode));
            // A new area code can change whether the typed number is valid, so the button state is
            // recomputed here, the same way the text watcher does it.
            btnCommit.setEnabled(Utils.isPhoneValid(getAreaCode(), getPhoneNumber()));
            btnCommit.setSelected(Utils.isPhoneValid(getAreaCode(), getPhoneNumber()));
            // Switches the phone field to captcha-login mode, with a flag for whether the area
            // code is China's.
            phoneEditText.setLoginMethod(NewLoginActivity.LoginMethod.PHONE_CAPTCHA, Utils.isChinaAreaCode(getAreaCode()));
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "66ed2ef6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // 返回键只在显示返回按钮的模式下生效，以失败结果关闭页面
        if (((PhoneBinderPresenter) getPresenter()).isCountingDown()) {
            // super.onBackPressed is never called, so the back key cannot close the page directly.
            // In countdown mode the page closes through onError with this fixed code and an empty
            // message.
            onError(1310112, "");
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "63e45fe6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // A dialog still attached when the activity is destroyed would leak its window, so it is
        // dismissed before the reference is dropped.
        if (loadingDialog != null) {
            finishBinding();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e7273578", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
        // Recorded on every resume, including the return from the country chooser.
        DYPointManager.getInstance().addDotWithoutExt(PhoneBinder.POINT_CODE_PAGE_RESUME);
    }

    @NonNull
    public PhoneBinderPresenter newPhoneBinderPresenter() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "32bf4f8d", new Class[]{}, PhoneBinderPresenter.class);
        if (proxy.isSupport) {
            return (PhoneBinderPresenter) proxy.result;
        }
        // A launch without extras still gets a presenter. The empty bundle yields login type 0 and
        // an empty key, which only trigger the log and the toast below.
        Bundle bundle = getIntent().getExtras();

        if (bundle == null) {
            bundle = new Bundle();
            DYLogSdk.error(PhoneBinder.TAG, "presenter出现异常，bundle没有传递对应数据");
        }

        int loginType = bundle.getInt(PhoneBinder.KEY_LOGIN_TYPE, 0);
        // Bundle.getString returns the default for a missing or null value, so a key that
        // parseUniqueKey turned into null arrives here as an empty string.
        String uniqueKey = bundle.getString(PhoneBinder.KEY_ONLY_CODE, "");

        if (TextUtils.isEmpty(uniqueKey) || loginType == 0) {
            ToastUtils.show("登录信息出错，请尝试重新登录");
        }

        // The whole bundle goes to the presenter, so extras such as KEY_INTENT_FORCE_BIND reach it
        // too.
        return new PhoneBinderPresenter(loginType, uniqueKey, bundle);
    }

    @Override
    public void onLoginSuccess(SsoTokenBeans beans) {
        if (PatchProxy.proxy(new Object[]{beans}, this, patchRedirect, false, "ec42c461", new Class[]{SsoTokenBeans.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent();
        Bundle result = new Bundle();
        // The bind type comes from the presenter, not from the launch extras.
        result.putInt(PhoneBinder.KEY_LOGIN_TYPE, ((PhoneBinderPresenter) getPresenter()).getBindType());
        // The token is added only when present. The skip path passes null, so callers must handle
        // a success without KEY_LOGIN_TOKEN.
        if (beans != null) {
            result.putSerializable(PhoneBinder.KEY_LOGIN_TOKEN, beans);
        }
        intent.putExtras(result);
        setResult(PhoneBinder.RESULT_SUCCESS, intent);
        DYLogSdk.error(PhoneBinder.TAG, "接口返回，successResult调用，bundle：" + result);
        finish();
    }

    @Override
    public void onError(int errCode, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode), msg}, this, patchRedirect, false, "2fcd7e87", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent();
        Bundle result = new Bundle();
        // A failure carries the bind type, the error code and the message under the PhoneBinder
        // keys, with RESULT_FAIL as the result code.
        result.putInt(PhoneBinder.KEY_LOGIN_TYPE, ((PhoneBinderPresenter) getPresenter()).getBindType());
        result.putInt(PhoneBinder.KEY_ERROR_CODE, errCode);
        result.putString(PhoneBinder.KEY_ERROR_MSG, msg);
        intent.putExtras(result);
        setResult(PhoneBinder.RESULT_FAIL, intent);
        DYLogSdk.error(PhoneBinder.TAG, "接口返回，failResult，bundle：" + result);
        finish();
    }

    @Override
    public void showMessage(CharSequence msg, boolean isErrorCode) {
        if (PatchProxy.proxy(new Object[]{msg, new Byte(isErrorCode ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4a4f2d2d", new Class[]{CharSequence.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Loading is dismissed for both kinds of message.
        finishBinding();

        if (isErrorCode) {
            // The dialog is created on first use. Every call sets the current message.
            if (errorDialog == null) {
                errorDialog = new PhoneBinderErrorDialog(this, R.style.lib_alert_dialog2);
                // Not cancelable, so the back key does not close the dialog.
                errorDialog.setCancelable(false);
            }
            errorDialog.setContent(msg);

            // The content is updated even when the page is closing, but the show is skipped then.
            if (!isFinishing() && !isDestroyed()) {
                errorDialog.show();
            }
        } else {
            // Messages that are not error codes are shown as a toast.
            ToastUtils.show(msg);
        }
    }

    @Override
    public void initToolBar(int toolBarColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(toolBarColor)}, this, patchRedirect, false, "f4cfa9ad", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Top padding equal to the status-bar height keeps the content below the status bar. Dark
        // status-bar icons are used unless the app is in dark mode.
        findViewById(R.id.phone_binder_root).setPadding(0, DYStatusBarUtil.getStatusBarHeight(this), 0, 0);
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), !BaseThemeUtils.isDarkMode());
    }

    @Override
    public void finishBinding() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "82e9a61f", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Does nothing when no dialog was created or it is not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void startCountdown(long initialSecond) {
        if (PatchProxy.proxy(new Object[]{new Long(initialSecond)}, this, patchRedirect, false, "73c10d73", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Passes the starting number of seconds to the captcha view's resend countdown.
        captchaView.updateResendCountdown(initialSecond);
    }

    @Override
    public Activity getHostActivity() {
        // Returns this activity as the host of the IView.
        return this;
    }

}
