package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK (not served by any registry): the platforms the app names.
 */
public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA, QZONE
}
