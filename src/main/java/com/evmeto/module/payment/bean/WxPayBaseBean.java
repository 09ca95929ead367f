/*
 * Holds the payment type and its raw ext text, which a caller parses further according to the
 * type.
 */
package com.evmeto.module.payment.bean;

import java.io.Serializable;

/**
 * The extData of a WeChat pay response that names its kind of payment ("type") and carries that
 * payment's own data ("ext").
 */
public class WxPayBaseBean implements Serializable {
    public String type;
    public String ext;
}
