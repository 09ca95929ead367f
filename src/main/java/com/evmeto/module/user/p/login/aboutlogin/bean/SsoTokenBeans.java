/*
 * The client and live token objects parse into SsoTokenBean fields. is_auto_reg, unique_key and
 * nickname stay strings, with their keys mapped by JSONField.
 */
package com.evmeto.module.user.p.login.aboutlogin.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A login answer: the client's token pair and the live token pair (UserInfoUtils.saveSsoTokens
 * stores them as type 1 and 2), whether the account was registered by this login, and the key of
 * an account that must still bind a phone.
 */
public class SsoTokenBeans implements Serializable {
    @JSONField(name = "client")
    public SsoTokenBean clientToken;
    @JSONField(name = "live")
    public SsoTokenBean liveToken;
    @JSONField(name = "is_auto_reg")
    public String isAutoReg;
    @JSONField(name = "unique_key")
    public String uniqueKey;
    @JSONField(name = "nickname")
    public String nickname;
}
