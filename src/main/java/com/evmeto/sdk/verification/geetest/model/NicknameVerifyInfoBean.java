/*
 * Adds public setters that write the challenge, gt and success fields inherited from GeeTestBean,
 * with no checking.
 */
package com.evmeto.sdk.verification.geetest.model;

/**
 * GeeTest start data for the nickname change check, filled from the values the server handed out.
 */
public class NicknameVerifyInfoBean extends GeeTestBean {

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
