/*
 * Three public strings taken from the refusal's error data, filled by JSON parsing.
 */
package com.evmeto.module.user.p.login.binder.model;

import java.io.Serializable;

/**
 * Error data of a refused phone bind: the phone and the account it already belongs to.
 */
public class PhoneBindErrorBean implements Serializable {
    public String phoneNumber;
    public String nickname;
    public String thirdType;
}
