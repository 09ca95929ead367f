/*
 * Captcha tip dialog: shows a scrollable text centered over a dimmed backdrop, with a close
 * button, and it also closes on an outside touch. onCreate builds the content and sets up the
 * window. show() adds the window while it is not focusable, applies immersive system UI flags,
 * then restores focusability.
 */
package com.evmeto.module.user.p.login.login2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.module.user.R;

/**
 * 验证码展示提醒
 */
public class LoginCaptchaGuideDialog extends Dialog implements View.OnClickListener {
    public static PatchRedirect patchRedirect;

    public LoginCaptchaGuideDialog(Context context) {
        // Uses the platform Theme_Dialog style; the window's background and dim are replaced in
        // onCreate.
        super(context, android.R.style.Theme_Dialog);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "d1f6436c", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the close button gets this listener, and the id check keeps any other view from
        // dismissing the dialog.
        if (v.getId() == R.id.young_tips_close) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "99f67f11", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.login_captcha_tips_dialog, null);
        this.setContentView(view);
        view.findViewById(R.id.young_tips_close).setOnClickListener(this);
        view.findViewById(R.id.ll_container).setBackgroundResource(BaseThemeUtils.isDarkMode() ?
                R.drawable.login_new_login_captcha_tip_dialog_bg_dark : R.drawable.login_new_login_captcha_tip_dialog_bg);

        TextView tvTips = view.findViewById(R.id.young_tips_tx);
        // ScrollingMovementMethod lets a tip longer than the TextView's height scroll inside it.
        tvTips.setMovementMethod(ScrollingMovementMethod.getInstance());

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // A transparent window background lets the container's own drawable set the visible
            // shape, while a dim of 0.4 darkens the content behind.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.4f);
        }
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c8e4a6a4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (getWindow() != null) {
            // The window is added while not focusable, and that flag is cleared right after
            // super.show(). If getWindow() returns null, the dialog is never shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
