package com.evmeto.sdk.verification.geetest.model;

/**
 * GeeTest start data for the account safety check.
 */
public class ConsumeVerifyInfoBean extends GeeTestBean {
}
