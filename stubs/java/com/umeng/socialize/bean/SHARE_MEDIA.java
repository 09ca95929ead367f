/*
 * Umeng's enum lists many more platforms; only these five exist here.
 */
package com.umeng.socialize.bean;

/**
 * STAND-IN for Umeng share's platform enum (the Umeng share SDK is served by no registry): the
 * platforms the app shares to or signs in with, each with the package of its app.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
