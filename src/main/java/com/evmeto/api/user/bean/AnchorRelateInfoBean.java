/*
 * Holds JSON data split into access, levelInfo and userInfo sections, bound by fastjson @JSONField
 * names into three Serializable nested beans. The static parseRealLong turns numeric strings into
 * longs with a fallback, and UserInfoBean.hasVipId relies on it, while isFullLevel reads only the
 * isFull flag of the level bean. Each non-trivial method first calls PatchProxy.proxy and, when
 * the result reports isSupport, returns that result and skips its own body.
 */
package com.evmeto.api.user.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class AnchorRelateInfoBean implements Serializable {

    public static PatchRedirect patch$Redirect;
    @JSONField(name = "access")
    public AnchorAcessBean access;
    /**
     * The JSON key, not the field name, decides what binds here, so the name attribute must stay
     * levelInfo even though the field is levelInfoBean.
     */
    @JSONField(name = "levelInfo")
    public LevelInfoBean levelInfoBean;
    @JSONField(name = "userInfo")
    public UserInfoBean userInfoBean;

    /**
     * Returns defaultValue for null or empty input and for any text Long.parseLong rejects: "42"
     * gives 42, while "1.5" or a number beyond Long.MAX_VALUE throws, prints its stack trace and
     * falls back to defaultValue.
     */
    public static long parseRealLong(String value, long defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value, new Long(defaultValue)}, null, patch$Redirect, true, "685640eb", new Class[]{String.class, Long.TYPE}, Long.TYPE);
        if (proxy.isSupport) {
            return ((Long) proxy.result).longValue();
        }
        long ret = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                ret = Long.parseLong(value);
            } catch (Exception e) {
                e.printStackTrace();
                ret = defaultValue;
            }
        }
        return ret;
    }

    /**
     * True only when the level bean exists and isFull is exactly "1"; a missing bean, a null
     * isFull, "0" or "true" all give false, and TextUtils.equals keeps a null isFull from
     * throwing.
     */
    public boolean isFullLevel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "e6259656", new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.levelInfoBean != null && TextUtils.equals(levelInfoBean.isFull, "1");
    }

    public static class UserInfoBean implements Serializable{

        public static PatchRedirect patch$Redirect;
        @JSONField(name = "nickname")
        public String nickName;
        @JSONField(name = "avatar")
        public String avatarUrl;
        @JSONField(name = "city")
        public String city;
        @JSONField(name = "follow")
        public String follow;
        @JSONField(name = "isOfficial")
        public String isOfficial;
        @JSONField(name = "vipId")
        public String vipId;
        @JSONField(name = "roomId")
        public String roomId;
        @JSONField(name = "weight")
        public String weight;

        /**
         * A vip id counts only if it parses to a positive long: "42" gives true, while empty, "0",
         * "-5" or non-numeric text give false, the last because parseRealLong falls back to 0.
         */
        public boolean hasVipId() {
            boolean z = false;
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "5603bc82", new Class[0], Boolean.TYPE);
            if (proxy.isSupport) {
                return ((Boolean) proxy.result).booleanValue();
            }
            if (TextUtils.isEmpty(this.vipId)) {
                return false;
            }
            if (AnchorRelateInfoBean.parseRealLong(this.vipId, 0) > 0) {
                z = true;
            }
            return z;
        }
    }

    /**
     * Every level value stays a String as parsed; in this class only isFull is read, and it is
     * compared as text.
     */
    public static class LevelInfoBean implements Serializable{

        public static PatchRedirect patch$Redirect;
        @JSONField(name = "end_time")
        public String endTime;
        @JSONField(name = "levelIcon")
        public String levelIcon;
        @JSONField(name = "progress")
        public String progress;
        @JSONField(name = "exp_inc")
        public String expInc;
        @JSONField(name = "exp_distance")
        public String expDistance;
        @JSONField(name = "min_exp")
        public String minExp;
        @JSONField(name = "next_level")
        public String nextLevel;
        @JSONField(name = "exp")
        public String exp;
        @JSONField(name = "level")
        public String level;
        @JSONField(name = "keep_progress")
        public String keepProgress;
        @JSONField(name = "isFull")
        public String isFull;
        @JSONField(name = "isKeepTaskComp")
        public String isKeepTaskComp;
        @JSONField(name = "keep_exp")
        public String keepExp;
        @JSONField(name = "upgrade_exp")
        public String upgradeExp;
        @JSONField(name = "failed_cost_exp")
        public String failedCostExp;

    }
}
