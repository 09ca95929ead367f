package com.evmeto.api.h5.face;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**<p>
 * 提供给WebView使用的JS对象
 * <p>
 */

public interface IDYCommonJS {
    /**
     * Interface fields are implicitly static final, so this is always null.
     */
    public static PatchRedirect patch$Redirect = null;


    /**
     * 显示Toast提示
     */
    void showToast(String message);

    /**
     * Looks a value up by key alone.
     */
    String getLocalItem(String key);

    /**
     * Takes one data string, with no separate key as getLocalItem has.
     */
    void setLocalItem(String data);

    /**
     * 获取token
     */
    String getToken();

    /**
     * 获取设备id
     */
    String getDeviceId();


    /**
     * 设置勾选图片状态
     */
    void setSaveImg(String data);

    /**
     * 获取复制弹幕灯牌的文本
     */
    void getCopyGiftText(String data);

    /**
     * 获取单条数据
     *
     * @param data 数据的key
     */
    void fetchData(String data);

    /**
     * 分享
     *
     * @param data 分享内容体
     */
    void share(String data);

    void setShareChannel(String channel);

    /**
     * 重新登陆
     */
    void relogin();

    /**
     * 获取App信息
     */
    String getAppInfo();

    /**
     * 打开H5地址
     */
    void gotoWeb(String data);
}
