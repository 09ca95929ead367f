/*
 * Contract a login UI implements so a login flow can drive it: click listeners, button and
 * protocol text, loading state, back button, errors, opening the full login screen and closing
 * itself.
 */
package com.evmeto.module.user.p.login.login2.widget;

import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 登录窗口
 */
public interface LoginWindow {
    /**
     * Interface fields are implicitly static final, so this stays null for every implementer.
     */
    PatchRedirect patchRedirect = null;
    /**
     * 关闭登录界面
     */
    void dismiss();

    /**
     * 显示登录loading
     */
    void showLoading();

    /**
     * HalfWinLoginWidget returns itself, since the window is the view.
     */
    View getView();

    /**
     * 添加点击登录事件监听
     */
    void setOnLoginClickListener(View.OnClickListener listener);

    /**
     * 展示另一个登陆
     */
    void setOnOtherClickListener(View.OnClickListener listener);

    void setLoginBtText(CharSequence text);

    /**
     * 关闭登录loading
     */
    void dismissLoading();

    void setProtocol(CharSequence text);

    void openLoginActivity();

    void showOneKeyLogin();

    /** 设置是否显示返回按钮 */
    void setBackVisible(boolean visible);

    /**
     * HalfWinLoginWidget treats code 31 separately from other codes and replaces an empty message
     * with a default.
     */
    void onLoginError(int code, String msg);
}
