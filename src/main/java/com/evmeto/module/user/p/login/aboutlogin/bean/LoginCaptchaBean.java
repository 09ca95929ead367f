/*
 * Holds the single optional tips text, which stays null when the answer carries none.
 */
package com.evmeto.module.user.p.login.aboutlogin.bean;

import java.io.Serializable;

/**
 * Answer to a login or register captcha request; tips is shown when the server sends one.
 */
public class LoginCaptchaBean implements Serializable {
    public String tips;
}
