/*
 * Wraps LoginRepository for the remembered-login fields: token, expiry, avatar, nickname and login
 * type. Most methods forward to a single LoginRepository call; saveLogoutBean writes token and
 * expiry together, and hasRememberData also checks both and wipes everything when they are not
 * usable.
 */
package com.evmeto.module.user.p.login.login2.remember;

import android.text.TextUtils;

import com.evmeto.module.user.p.login.login2.LoginRepository;
import com.evmeto.sdk.net.DYNetTime;

public enum RememberLoginRepository {
    INSTANCE;

    public void clearUserInfo() {
        LoginRepository.INSTANCE.clearRememberUserInfo();
    }

    public void clearMemoryToken() {
        LoginRepository.INSTANCE.clearRememberToken();
    }

    public void clearLoginType() {
        LoginRepository.INSTANCE.clearLoginType();
    }


    public void saveAvatar(String avatarUrl){
        LoginRepository.INSTANCE.saveAvatar(avatarUrl);
    }

    public void saveLoginType(String loginType){
        LoginRepository.INSTANCE.saveLoginType(loginType);
    }

    /**
     * A null bean writes nothing; otherwise token and expiry are saved together so the expiry
     * check matches the token.
     */
    public void saveLogoutBean(RememberLogoutBean logoutBean){
        if (logoutBean == null) return;
        LoginRepository.INSTANCE.saveMemoryToken(logoutBean.memoryToken);
        LoginRepository.INSTANCE.saveExpireTimestamp(logoutBean.expireTimestamp);
    }

    public void saveNickname(String nickname){
        LoginRepository.INSTANCE.saveNickname(nickname);
    }

    /**
     * The long token is the memory token saved from the logout bean.
     */
    public String getLongToken(){
        return LoginRepository.INSTANCE.getMemoryToken();
    }

    public CharSequence getNickname(){
        return LoginRepository.INSTANCE.getNickname();
    }

    public String getAvatarUrl(){
        return LoginRepository.INSTANCE.getAvatarUrl();
    }

    public String getLoginType(){
        return LoginRepository.INSTANCE.getLoginType();
    }

    /**
     * Valid only with a non-empty token and an expiry, in seconds, not before DYNetTime's server
     * time: expire 1000 at server time 1000 is kept, at 1001 it is wiped. A missing expiry also
     * wipes, and a non-numeric one makes Long.parseLong throw NumberFormatException.
     */
    public boolean hasRememberData() {
        if (TextUtils.isEmpty(LoginRepository.INSTANCE.getMemoryToken())) {
            clearMemoryToken();
            clearUserInfo();
            clearLoginType();
            return false;
        } else {
            String expireTimestamp = LoginRepository.INSTANCE.getExpireTimestamp();
            if (!TextUtils.isEmpty(expireTimestamp)) {
                long expire = Long.parseLong(expireTimestamp);
                long timestamp = DYNetTime.getServerTimeSeconds();
                if (expire >= timestamp) {
                    return true;
                }
            }
            clearMemoryToken();
            clearUserInfo();
            clearLoginType();
            return false;
        }
    }

}
