/*
 * Constants for the multi-account feature: the log tag, a five-account cap, and the two dot IDs
 * that MultiAccountBizContract reports through DYPointManager.
 */
package com.evmeto.module.user.p.login.multiaccount;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class BizConstant {

    public static PatchRedirect patchRedirect;

    // 日志Tag
    public static final String TAG = "[Multi-Account]";

    // 最大账号数量
    public static final int MAX_ACCOUNT_COUNT = 5;

    // 切号弹窗打点
    public static final String SWITCH_ACCOUNT_POINT_ID = "110201803002.1.1";
    public static final String SHOW_DIALOG_POINT_ID = "110201803002.2.1";
}
