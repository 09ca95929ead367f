/*
 * Defines the parameter names shared by the binding request beans, which implement this interface
 * so they can use the constants without qualification. Interface fields are implicitly static and
 * final, so these names cannot be reassigned at runtime.
 */
package com.evmeto.module.user.p.login.binder.model;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IBinderParams {
    //手机绑定请求用到的参数名
    public static PatchRedirect patchRedirect = null;
    public static String PHONE_NUM_ENCRYPT = "phoneNumEncrypt";
    public static String AREA_CODE_ENCRYPT = "areaCodeEncrypt";
    public static String TYPE = "type";
    public static String UNIQUE_KEY = "uniqueKey";
    public static String GEETEST_CHALLENGE = "geetest_challenge";
    public static String GEETEST_VALIDATE = "geetest_validate";
    public static String GEETEST_SECCODE = "geetest_seccode";
    public static String GT_VERSION = "gt_version";
    public static String BIZ_TYPE = "biz_type";
    public static String CODE_TYPE = "code_type";
    public static String CODE_DATA = "code_data";
    public static String CODE_TOKEN = "code_token";
    public static String CAPTCHA = "captcha";


}
