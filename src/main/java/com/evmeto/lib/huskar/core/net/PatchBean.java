/*
 * Holds one patch entry from the server list, which fastjson fills through the public fields.
 * Status decides whether fetchNetPatch withdraws the patch or uses it, and isPreload feeds
 * PatchListBean.isPreload.
 */
package com.evmeto.lib.huskar.core.net;

import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

/**
 * Description : 网络拉取完一个补丁的实体
 */

public class PatchBean implements Serializable {
    public static PatchRedirect patch$Redirect;
    
    public int patchVersion;                       // 补丁版本号
    public String fileUrl;                          // 请求补丁文件的地址
    public String md5;                              // 补丁文件md5
    public int type;                              // 补丁作用类型
    /**
     * Compared against STATUS_NOT_CONFIG. Any value other than 1, not just STATUS_PUBLISH, leads
     * to reuse or download.
     */
    public int status;                              // 补丁状态
    /**
     * Only the value 1 counts as preload.
     */
    public int isPreload;                           // 徐是否预加载
    public static final int STATUS_NOT_CONFIG = 1;  // 补丁已失效的状态
    public static final int STATUS_PUBLISH = 0;     // 补丁正常使用的状态

    @Override
    public String toString() {
        return "PatchBean{" +
                "patchVersion=" + patchVersion +
                ", fileUrl='" + fileUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", type=" + type +
                ", status=" + status +
                ", isPreload = " + isPreload +
                '}';
    }
}
