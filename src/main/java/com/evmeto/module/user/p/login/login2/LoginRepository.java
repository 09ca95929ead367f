/*
 * An enum singleton whose save, get and clear methods read and write string values in the DYKV
 * store named "login_remember". The values form three groups: the memory token with its expiry,
 * the nickname with its avatar, and the login type. Each group is cleared on its own, so clearing
 * the token leaves the stored nickname and avatar in place. getLoginSuperDotExt has nothing to do
 * with storage and returns a new DotExt on each call.
 */
package com.evmeto.module.user.p.login.login2;

import com.evmeto.lib.utils.DYKV;
import com.evmeto.sdk.dot2.DotExt;

/**
 * Keeps what the remembered-account login shows and sends after a logout: the memory token and
 * its expiry, the account's nickname and avatar, and the way it last logged in.
 */
public enum LoginRepository {
    INSTANCE;

    private static final String FILE = "login_remember";
    private static final String KEY_MEMORY_TOKEN = "memory_token";
    private static final String KEY_EXPIRE = "expire_timestamp";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_LOGIN_TYPE = "login_type";

    /**
     * The store is looked up on every access rather than cached, so all methods share whatever
     * DYKV.getInstance returns for this file name.
     */
    private DYKV kv() {
        return DYKV.getInstance(FILE);
    }

    /**
     * A fresh dot extension for the login page's dots.
     */
    public DotExt getLoginSuperDotExt() {
        return DotExt.obtain();
    }

    public void saveMemoryToken(String token) {
        kv().putString(KEY_MEMORY_TOKEN, token);
    }

    public String getMemoryToken() {
        return kv().getString(KEY_MEMORY_TOKEN);
    }

    public void saveExpireTimestamp(String expire) {
        kv().putString(KEY_EXPIRE, expire);
    }

    public String getExpireTimestamp() {
        return kv().getString(KEY_EXPIRE);
    }

    /**
     * Removes the token and its expiry together, so this method never leaves one behind without
     * the other.
     */
    public void clearRememberToken() {
        kv().remove(KEY_MEMORY_TOKEN);
        kv().remove(KEY_EXPIRE);
    }

    public void saveNickname(String nickname) {
        kv().putString(KEY_NICKNAME, nickname);
    }

    public String getNickname() {
        return kv().getString(KEY_NICKNAME);
    }

    public void saveAvatar(String avatarUrl) {
        kv().putString(KEY_AVATAR, avatarUrl);
    }

    public String getAvatarUrl() {
        return kv().getString(KEY_AVATAR);
    }

    public void clearRememberUserInfo() {
        kv().remove(KEY_NICKNAME);
        kv().remove(KEY_AVATAR);
    }

    public void saveLoginType(String loginType) {
        kv().putString(KEY_LOGIN_TYPE, loginType);
    }

    public String getLoginType() {
        return kv().getString(KEY_LOGIN_TYPE);
    }

    public void clearLoginType() {
        kv().remove(KEY_LOGIN_TYPE);
    }
}
