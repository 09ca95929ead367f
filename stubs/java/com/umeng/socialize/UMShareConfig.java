/*
 * Umeng honours this flag, but UMShareAPI.setShareConfig here ignores the config, so setting it
 * changes nothing.
 */
package com.umeng.socialize;

/**
 * Stand-in for the Umeng social SDK: authorization options.
 */
public class UMShareConfig {
    public boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
