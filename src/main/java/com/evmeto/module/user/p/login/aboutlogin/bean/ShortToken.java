/*
 * fastjson maps each snake_case key of the token object to a camelCase field, and every value,
 * expire_in included, is kept as a string.
 */
package com.evmeto.module.user.p.login.aboutlogin.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The short-lived token inside an SsoTokenBean, as the passport server answers it.
 */
public class ShortToken implements Serializable {
    @JSONField(name = "uid")
    public String uid;
    @JSONField(name = "short_token")
    public String shortToken;
    @JSONField(name = "biz_type")
    public String bizType;
    @JSONField(name = "long_token_id")
    public String longTokenId;
    @JSONField(name = "client_type")
    public String clientType;
    @JSONField(name = "expire_in")
    public String expireIn;
}
