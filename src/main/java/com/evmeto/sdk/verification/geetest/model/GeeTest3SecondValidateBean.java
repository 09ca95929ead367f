/*
 * Serializable holder of the three GeeTest result values. fastjson maps them to and from the
 * geetest_challenge, geetest_validate and geetest_seccode keys, and the getters return them
 * unchanged.
 */
package com.evmeto.sdk.verification.geetest.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The result of a passed GeeTest check, sent back to the server for its second validation.
 */
public class GeeTest3SecondValidateBean implements Serializable {
    @JSONField(name = "geetest_challenge")
    public String challenge;
    @JSONField(name = "geetest_validate")
    public String validate;
    @JSONField(name = "geetest_seccode")
    public String seccode;

    public String getChallenge() {
        return challenge;
    }

    public String getValidate() {
        return validate;
    }

    public String getSeccode() {
        return seccode;
    }
}
