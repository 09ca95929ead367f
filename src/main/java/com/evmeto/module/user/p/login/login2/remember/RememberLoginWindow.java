/*
 * Adds to LoginWindow the remembered-account parts: avatar, masked nickname, login type, forget
 * visibility and the forget action.
 */
package com.evmeto.module.user.p.login.login2.remember;

import com.evmeto.module.user.p.login.login2.widget.LoginWindow;

public interface RememberLoginWindow extends LoginWindow {
    void onForget();

    void setAvatar(String avatar);

    void setForgetVisible(boolean visible);

    void setLoginType(String type);

    void setNickname(CharSequence nickname);
}
