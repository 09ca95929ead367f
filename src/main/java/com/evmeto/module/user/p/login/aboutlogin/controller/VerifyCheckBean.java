/*
 * Holds verification-code data mapped by fastjson; code_type defaults to CODE_TYPE_GEE ("1"), and
 * the constants list the three allowed type strings.
 */
package com.evmeto.module.user.p.login.aboutlogin.controller;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.evmeto.lib.huskar.base.PatchRedirect;

@JSONType
public class VerifyCheckBean {
    public static PatchRedirect patch$Redirect;
    public static final String CODE_TYPE_9GRID = "3";
    public static final String CODE_TYPE_GEE = "1";
    public static final String CODE_TYPE_NUM = "2";
    @JSONField
    public String code_data;
    @JSONField
    public String code_token;
    @JSONField
    public String code_type = CODE_TYPE_GEE;
}
