/*
 * Serializable record of one stored account: uid, creation time, active flag, avatar and nickname,
 * plus saved remember-me info. memoryAvailable decides whether that info is still usable, and
 * clone gives a copy whose memoryInfo is a separate object.
 */
package com.evmeto.module.user.p.login.multiaccount;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.user.p.login.login2.remember.RememberLogoutBean;
import com.evmeto.sdk.net.DYNetTime;

import java.io.Serializable;

/**
 * 账号实体类
 */
public class AccountBean implements Serializable, Cloneable {

    public static PatchRedirect patch$Redirect;

    public String uid;// 账号 uid
    public long createTime;// 创建时间
    public boolean isActive;

    // 记住我信息
    public RememberLogoutBean memoryInfo;

    public String avatar;
    public String nickName;

    public AccountBean() {
    }

    public AccountBean(String uid) {
        this.uid = uid;
    }

    /**
     * True only when memoryInfo exists, its memoryToken is non-empty and expireTimestamp, parsed
     * as a long, is not earlier than the server time in seconds. An expiry equal to the current
     * second still counts.
     */
    public boolean memoryAvailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "837fd8b1", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupport) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return memoryInfo != null && !TextUtils.isEmpty(memoryInfo.memoryToken) &&
                DYNumberUtils.parseLong(memoryInfo.expireTimestamp) >= DYNetTime.getServerTimeSeconds();
    }

    @Override
    public AccountBean clone() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "41c80892", new Class[0], AccountBean.class);
        if (proxyResult.isSupport) {
            return (AccountBean) proxyResult.result;
        }
        // super.clone copies fields shallowly, so memoryInfo is replaced by its own clone and the
        // copy does not share it. On CloneNotSupportedException the trace is printed and null is
        // returned.
        AccountBean newBean = null;
        try {
            newBean = (AccountBean) super.clone();
            if (memoryInfo != null) {
                newBean.memoryInfo = memoryInfo.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newBean;
    }

    @NonNull
    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "7b730344", new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // The leading newline puts each bean on its own line when a list of them is printed, as in
        // the account-list log lines.
        return "\nAccountBean{" +
                "uid='" + uid + '\'' +
                ", createTime=" + createTime +
                ", isActive=" + isActive +
                ", memoryInfo=" + memoryInfo +
                ", avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
