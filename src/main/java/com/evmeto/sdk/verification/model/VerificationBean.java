/*
 * Data holder only: all five fields are public strings, null until filled, and nothing here checks
 * them.
 */
package com.evmeto.sdk.verification.model;

import java.io.Serializable;

/**
 * A risk verification request as startVerify receives it: the risk code that picks the
 * component, the text to show, the component's own data (JSON text) and the certificate that the
 * check's answer is sent with.
 */
public class VerificationBean implements Serializable {
    public String riskVerifyCode;
    public String riskDesc;
    public String verifyType;
    public String verifyData;
    public String verifyCert;
}
