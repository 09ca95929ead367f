/*
 * Holds check-in values as raw strings with plain getters and setters, and derives hasSigned from
 * sign_cnt through a lenient parseDouble that turns empty or malformed text into 0.
 */
package com.evmeto.api.user.bean;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class CheckinBean implements Serializable {

    public static PatchRedirect patch$Redirect;
    public String sign_rd;

    public String sign_md;

    public String sign_exp;

    public String sign_exps;

    public String sign_today;

    public String sign_cnt;

    public String sign_sum;

    /**
     * Returns 0.0 for null, empty or malformed text instead of throwing, so callers cannot tell
     * "0" from bad input; only NumberFormatException is caught, and "NaN" parses to NaN rather
     * than 0.
     */
    public static double parseDouble(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, patch$Redirect, true, "edb3e357", new Class[]{String.class}, Double.TYPE);
        if (proxy.isSupport) {
            return ((Double) proxy.result).doubleValue();
        }
        if (TextUtils.isEmpty(str)) {
            return 0.0d;
        }
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return 0.0d;
        }
    }

    public String getSign_rd() {
        return this.sign_rd;
    }

    public void setSign_rd(String sign_rd) {
        this.sign_rd = sign_rd;
    }

    public String getSign_md() {
        return this.sign_md;
    }

    public void setSign_md(String sign_md) {
        this.sign_md = sign_md;
    }

    public String getSign_exp() {
        return this.sign_exp;
    }

    public void setSign_exp(String sign_exp) {
        this.sign_exp = sign_exp;
    }

    public String getSign_exps() {
        return this.sign_exps;
    }

    public void setSign_exps(String sign_exps) {
        this.sign_exps = sign_exps;
    }

    public String getSign_today() {
        return this.sign_today;
    }

    public void setSign_today(String sign_today) {
        this.sign_today = sign_today;
    }

    public String getSign_cnt() {
        return this.sign_cnt;
    }

    public void setSign_cnt(String sign_cnt) {
        this.sign_cnt = sign_cnt;
    }

    public String getSign_sum() {
        return this.sign_sum;
    }

    public void setSign_sum(String sign_sum) {
        this.sign_sum = sign_sum;
    }

    /**
     * True only for a sign_cnt above zero: "3" or "0.5" give true, while null, "0" and "abc" give
     * false, and so does "NaN" because NaN never compares greater than zero.
     */
    public boolean hasSigned() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "c1877587", new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        double parseDouble = parseDouble(this.sign_cnt);
        if (parseDouble > 0.0d) {
            return true;
        }
        return false;
    }
}
