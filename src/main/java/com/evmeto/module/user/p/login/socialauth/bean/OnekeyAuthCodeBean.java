/*
 * Holds only the code string parsed from the server's answer.
 */
package com.evmeto.module.user.p.login.socialauth.bean;

import java.io.Serializable;

/**
 * An authorization code handed out by the server for a third-party app.
 */
public class OnekeyAuthCodeBean implements Serializable {
    public String code;
}
