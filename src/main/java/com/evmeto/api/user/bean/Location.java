/*
 * Holds a province and city pair as public strings with accessors, two constructors, a
 * space-joined display name and a check that at least one part is present.
 */
package com.evmeto.api.user.bean;

import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;

import java.io.Serializable;

public class Location implements Serializable {

    public static PatchRedirect patch$Redirect;
    /**
     * city
     */
    public String city;

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * province
     */
    public String province;

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Location() {
    }

    public Location(String province, String city) {
        this.province = province;
        this.city = city;
    }

    /**
     * String concatenation writes a null part as the text null: province "North" with no city
     * gives "North null".
     */
    public String getFullName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "7d7ffa79", new Class[0], String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return "" + this.province + " " + this.city;
    }

    /**
     * True if either part is non-empty, so a Location with only a city counts as valid; both null
     * or empty, as the no-arg constructor leaves them, gives false.
     */
    public boolean isValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "4afe9e4b", new Class[0], Boolean.TYPE);
        if (proxy.isSupport) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!TextUtils.isEmpty(this.city) || !TextUtils.isEmpty(this.province)) {
            return true;
        }
        return false;
    }
}
