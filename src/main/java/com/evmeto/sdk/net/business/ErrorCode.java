/*
 * Holds result codes as String constants. Each negative code is paired with a MESSAGE_ constant
 * that holds its message text, for example CODE_NEG_12347 with MESSAGE_NEG_12347; the other codes
 * have no message here. The class only defines values and has no lookup from a code to its
 * message.
 */
package com.evmeto.sdk.net.business;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class ErrorCode {

    public static PatchRedirect patchRedirect;

    /**
     * These codes are Strings, so a match needs equals on the string form, such as "200", not the
     * int 200.
     */
    public static final String CODE_200 = "200";
    public static final String CODE_201 = "201";
    public static final String CODE_202 = "202";
    public static final String CODE_204 = "204";
    public static final String CODE_205 = "205";
    public static final String CODE_206 = "206";
    public static final String CODE_111 = "111";
    public static final String CODE_114 = "114";
    public static final String CODE_20029 = "20029";
    public static final String CODE_20030 = "20030";
    public static final String CODE_20031 = "20031";
    public static final String CODE_20032 = "20032";
    public static final String CODE_500003 = "500003";
    public static final String CODE_21001 = "21001";
    public static final String CODE_21002 = "21002";
    public static final String CODE_21003 = "21003";
    public static final String CODE_21004 = "21004";
    public static final String CODE_21005 = "21005";
    public static final String CODE_21006 = "21006";
    public static final String CODE_21007 = "21007";

    /**
     * CODE_NEG_12343 and CODE_NEG_12349 carry identical message text, so the message alone does
     * not tell the two codes apart.
     */
    public static final String CODE_NEG_12343 = "-12343";//网络异常
    public static final String MESSAGE_NEG_12343 = "网络异常 稍后请重新尝试";
    public static final String CODE_NEG_12345 = "-12345";//取消调用
    public static final String MESSAGE_NEG_12345 = "取消调用";
    public static final String CODE_NEG_12346 = "-12346";//原始数据为空
    public static final String MESSAGE_NEG_12346 = "数据为空";
    public static final String CODE_NEG_12347 = "-12347";//数据解析异常
    public static final String MESSAGE_NEG_12347 = "数据解析异常";
    public static final String CODE_NEG_12348 = "-12348";//token失败
    public static final String MESSAGE_NEG_12348 = "token过期";
    public static final String CODE_NEG_12349 = "-12349";
    public static final String MESSAGE_NEG_12349 = "网络异常 稍后请重新尝试";
    public static final String CODE_NEG_12350 = "-12350";
    public static final String MESSAGE_NEG_12350 = "后台服务异常";

    /**
     * These further codes have no paired message constant.
     */
    public static final String CODE_903 = "903";
    public static final String CODE_902 = "902";
    public static final String CODE_901 = "901";
    public static final String CODE_110008 = "110008";
    public static final String CODE_120012 = "120012";
    public static final String CODE_120013 = "120013";
    public static final String CODE_130014 = "130014";
    public static final String CODE_3 = "3";
    public static final String CODE_1003 = "1003";
    public static final String CODE_101 = "101";
    public static final String CODE_102 = "102";

}
