/*
 * Holds the signed pay request, with fastjson's JSONField mapping each Java name to the lower-case
 * key used in the JSON.
 */
package com.evmeto.module.payment.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The signed WeChat pay request the server hands the page (the "ext" of Router.thirdpay), in
 * WeChat's own field names.
 */
public class WxPaySignBean implements Serializable {
    @JSONField(name = "appid")
    public String appId;
    @JSONField(name = "partnerid")
    public String partnerId;
    @JSONField(name = "prepayid")
    public String prepayId;
    @JSONField(name = "package")
    public String packageValue;
    @JSONField(name = "noncestr")
    public String nonceStr;
    @JSONField(name = "timestamp")
    public String timeStamp;
    /**
     * sign needs no mapping because its JSON key already matches the field name.
     */
    public String sign;
}
