/*
 * Holds the integer event codes 12, 13, 27 and 37 as constants. The numbers are sparse, so
 * receivers must match them by exact value.
 */
package com.evmeto.api.user.event;

import com.evmeto.lib.huskar.base.PatchRedirect;

public class MUserEventCode {

    public static PatchRedirect patchRedirect;
    /**
     * 直播间请求子域名头像上传头像成功
     */
    public static final int EVENT_12 = 12;

    /**
     * 直播间请求子域名修改昵称成功
     */
    public static final int EVENT_13 = 13;

    /**
     * 主APP接收第三方签到和弹窗后接受子域名刷新用户信息的事件
     */
    public static final int EVENT_27 = 27;

    /**
     * 从充值页面的签到过来之后签成功事件
     */
    public static final int EVENT_37 = 37;

}
