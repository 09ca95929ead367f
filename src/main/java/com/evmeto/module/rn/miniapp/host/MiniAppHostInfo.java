/*
 * Plain mutable holder that pairs a mini-app code with its MiniReactApplication; the constructor
 * and setters store values as given, with no checks.
 */
package com.evmeto.module.rn.miniapp.host;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * MiniApp信息
 * <br>
 */

public class MiniAppHostInfo {

    public static PatchRedirect patch$Redirect;

    public String appCode;
    /**
     * Stored and returned by reference; nothing here checks that it belongs to appCode.
     */
    public MiniReactApplication reactApplication;

    public MiniAppHostInfo(String appCode, MiniReactApplication reactApplication) {
        this.appCode = appCode;
        this.reactApplication = reactApplication;
    }

    public String getAppCode() {
        return appCode;
    }

    public MiniReactApplication getReactApplication() {
        return reactApplication;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setReactApplication(MiniReactApplication reactApplication) {
        this.reactApplication = reactApplication;
    }
}
