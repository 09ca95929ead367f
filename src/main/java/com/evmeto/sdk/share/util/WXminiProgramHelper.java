/*
 * Two getters: the app id comes from DYShareUtils, so it is null until initWechat runs, and
 * getMiniProgramType always returns the SDK's preview constant.
 */
package com.evmeto.sdk.share.util;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * The WeChat mini program settings the game-account bind launches with: the share SDK's WeChat app
 * id, and the mini program version that debug builds open (0 release, 1 test, 2 preview).
 */
public class WXminiProgramHelper {

    public static String getAppId() {
        return DYShareUtils.wechatAppId;
    }

    public static int getMiniProgramType() {
        return WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
    }
}
