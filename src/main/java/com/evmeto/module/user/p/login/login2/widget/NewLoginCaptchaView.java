/*
 * Shows the SMS code entry step of the login flow. The constructor inflates the layout,
 * onFinishInflate wires up the child views, and the view talks to its host only through the
 * Callback set with setCallback. show2 animates the view in, fills the subtitle from the
 * callback's country code and phone, and opens the keyboard. dismiss animates it out, hides it,
 * clears the input and then reports onDismiss. The commit button is enabled only while the input
 * is at its maximum length. The host drives the resend label through updateResendCountdown and
 * resetResendButton.
 */
package com.evmeto.module.user.p.login.login2.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.AnimationListenerAdapter;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.module.user.R;

public class NewLoginCaptchaView extends ConstraintLayout {
    /**
     * Patch hook checked at the top of most methods here: when PatchProxy.proxy reports isSupport,
     * the method returns without running its own body.
     */
    public static PatchRedirect patchRedirect;
    public ImageView backView;
    public TextView subtitleView;
    public CaptchaInputView captchaInput;
    public TextView resendView;
    public ImageView helpIconView;
    public TextView helpView;
    public TextView commitView;

    /**
     * Host hooks. The field may be null, so every use here checks it first. Set it before show2,
     * or the subtitle is never filled in.
     */
    public Callback callback;

    public NewLoginCaptchaView(Context context) {
        this(context, null);
    }

    public NewLoginCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewLoginCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so its children are already present when
        // onFinishInflate looks them up by id.
        inflate(context, R.layout.login_view_input_captcha, this);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "f1e3710b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onFinishInflate();
        // Being clickable, this view takes touches on its empty areas instead of letting them
        // reach views behind it.
        setClickable(true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "6a41cdc9", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Back runs the exit animation; the input is cleared and onDismiss fires only
                // after that animation ends.
                dismiss();
            }
        });

        subtitleView = (TextView) findViewById(R.id.tv_subtitle);

        captchaInput = (CaptchaInputView) findViewById(R.id.input_captcha);
        captchaInput.setInputListener(new CaptchaInputView.InputListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onInputChanged(String str, int maxLength) {
                if (PatchProxy.proxy(new Object[]{str, new Integer(maxLength)}, this, patchRedirect, false, "2b990c7c", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupport) {
                    return;
                }
                // Example: with maxLength 6, five characters leave commit unselected and
                // unclickable, the sixth enables it, and deleting one disables it again.
                boolean canCommit = str.length() == maxLength;
                commitView.setSelected(canCommit);
                commitView.setClickable(canCommit);
            }
        });

        resendView = (TextView) findViewById(R.id.tv_resend);
        resendView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "dd598ee2", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Any partly typed code is dropped before the host is asked for a new one.
                clearCaptchaInput();
                // 确保回调不为空再调用方法
                if (callback != null) {
                    callback.onResend();
                }
            }
        });

        helpIconView = (ImageView) findViewById(R.id.iv_help);
        helpIconView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "64e8342c", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                LoginCaptchaGuideDialog loginCaptchaGuideDialog = new LoginCaptchaGuideDialog(getContext());
                loginCaptchaGuideDialog.show();

            }
        });

        helpView = (TextView) findViewById(R.id.tv_help);
        helpView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "33da61f4", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                LoginCaptchaGuideDialog loginCaptchaGuideDialog = new LoginCaptchaGuideDialog(getContext());
                loginCaptchaGuideDialog.show();
            }
        });

        commitView = (TextView) findViewById(R.id.tv_commit_login);
        // Commit starts disabled until the input listener reports a full-length code.
        commitView.setSelected(false);
        commitView.setClickable(false);
        commitView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "3c469d93", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                Editable captchaStr = captchaInput.getText();
                // This check works apart from the listener: only exactly 6 characters are
                // submitted, and null or any other length makes the click do nothing.
                if (captchaStr == null || captchaStr.length() != 6) {
                    return;
                }
                if (callback != null) {
                    callback.onSubmit(captchaStr.toString());
                }
            }
        });
    }

    public void show2() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6364b1e6", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Delegates to animateIn, which ignores the call while this view is still visible.
        animateIn();
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "57983f57", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.login_captcha_out);
        anim.setAnimationListener(new AnimationListenerAdapter() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, "1063d08e", new Class[]{Animation.class}, Void.TYPE).isSupport) {
                    return;
                }
                // GONE is set only when the animation ends, so the exit animation can be seen
                // while it plays.
                setVisibility(GONE);
                clearCaptchaInput();
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        startAnimation(anim);
    }

    public void animateIn() {
        // The VISIBLE check stops a second show from replaying the entry animation. GONE is set
        // only at the end of dismiss, so a show2 made while the exit animation is running also
        // returns here.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "63e0d0d6", new Class[0], Void.TYPE).isSupport || getVisibility() == VISIBLE) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.login_captcha_in);
        anim.setAnimationListener(new AnimationListenerAdapter() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, patchRedirect, false, "1eb6e6ba", new Class[]{Animation.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Visibility is turned on when the animation starts so the view is drawn while it
                // slides in.
                setVisibility(VISIBLE);
                if (callback != null) {
                    // The subtitle is rebuilt each time the view opens: the country code after a
                    // plus sign, then the phone, both read from the callback.
                    subtitleView.setText(String.format("验证码已通过短信发送至+%s %s", callback.onCountryCode(), callback.getPhone()));
                }
                // Focus moves to the input before showKeyboard so the keyboard types into the
                // captcha field.
                captchaInput.requestFocus();
                DYKeyboardUtils.showKeyboard(captchaInput);
            }
        });
        startAnimation(anim);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void updateResendCountdown(long notf) {
        if (PatchProxy.proxy(new Object[]{new Long(notf)}, this, patchRedirect, false, "19a30914", new Class[]{Long.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Integer division truncates milliseconds: 59999 gives 59 and 999 gives 0.
        int seconds = (int) (notf / 1000);
        resendView.setText(String.format("%d秒后重新发送", seconds));
        // The button stays disabled, in the muted colour, until resetResendButton enables it
        // again.
        resendView.setEnabled(false);
        resendView.setTextColor(getResources().getColor(R.color.fc_05));
    }

    /**
     * 清除验证码输入框内容
     */
    public void clearCaptchaInput() {
        // The null check covers calls made before onFinishInflate has assigned the input.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "48560d56", new Class[0], Void.TYPE).isSupport || captchaInput == null) {
            return;
        }
        captchaInput.setText("");
    }

    /**
     * 重置重新发送按钮状态
     */
    public void resetResendButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "80a96821", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        resendView.setText("重新发送");
        resendView.setEnabled(true);
        resendView.setTextColor(Color.parseColor("#BC2AFA"));
    }

    /**
     * Host side of the view: onCountryCode and getPhone feed the subtitle, onSubmit receives the
     * 6-character code, onResend follows a cleared input, and onDismiss fires after the exit
     * animation.
     */
    public interface Callback {
        public static PatchRedirect patchRedirect = null;

        String onCountryCode();

        String getPhone();

        void onDismiss();

        void onResend();

        void onSubmit(String str);
    }
}
