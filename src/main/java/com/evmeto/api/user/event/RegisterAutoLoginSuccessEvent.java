/*
 * Mutable event that carries a result code and a token through public fields, which also have
 * getters and setters.
 */
package com.evmeto.api.user.event;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class RegisterAutoLoginSuccessEvent {

    public static PatchRedirect patchRedirect;
    public int resultCode;
    public String token;

    /**
     * Unlike the other fields, extra has no accessor methods.
     */
    public String extra;

    public int getResultCode() {
        return resultCode;
    }

    public String getToken() {
        return token;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
