/*
 * Holds the token and expiry passed to onLogoutSuccess, filled by fastjson through the JSON names
 * and stored by RememberLoginRepository.saveLogoutBean.
 */
package com.evmeto.module.user.p.login.login2.remember;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RememberLogoutBean implements Serializable, Cloneable{

    @JSONField(name = "memory_token")
    public String memoryToken;
    /**
     * Kept as a string; hasRememberData parses it as seconds and compares it with server time.
     */
    @JSONField(name = "expire_in")
    public String expireTimestamp;

    /**
     * Shallow copy through Object.clone; since the class is Cloneable the catch cannot run, so
     * null is not returned.
     */
    @Override
    public RememberLogoutBean clone(){
        RememberLogoutBean logoutBean = null;
        try {
            logoutBean = (RememberLogoutBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return logoutBean;
    }

    @NonNull
    @Override
    public String toString() {
        return "RememberLogoutBean{" +
                "memoryToken='" + memoryToken + '\'' +
                ", expireTimestamp='" + expireTimestamp + '\'' +
                '}';
    }
}
