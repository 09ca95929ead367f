/*
 * Declares the callbacks a download client gets for one package: setup, waiting, start, progress
 * with or without total size, user or passive pause, error, removal, finish, install and two
 * uninstall outcomes. All take the package name except onWait, which takes an order id, and
 * onSaveCallbackData, which returns a JSONObject of extra business data.
 */
package com.evmeto.sdk.download.listener;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.io.Serializable;

public interface IDownLoadOffLineCallback extends Serializable {
    /**
     * As an interface field it is implicitly public static final, so it is always null.
     */
    PatchRedirect patch$Redirect = null;

    /**
     * @param progress 进度
     */
    void onDownloading(String pkgName, int progress);

    /**
     * @param progress  进度
     * @param totalSize 下载资源大小
     */
    void onDownloading(String pkgName, int progress, long totalSize);

    /**
     * 开始下载
     */
    void onStartDownload(String pkgName);

    /**
     * 下载完成未安装
     */
    void onFinishedDownload(String pkgName);

    /**
     * 安装完成
     */
    void onFinishedInstalled(String pkgName);

    /**
     * 卸载完成安装包还在
     */
    void onFinishedDownUninstalled(String pkgName);

    /**
     * 卸载完成安装包已删除
     */
    void onFinishedUninstalled(String pkgName);


    /**
     * 下载删除
     */
    void onRemove(String pkgName);

    /**
     * 下载错误
     */
    void onDownloadError(String pkgName);

    /**
     * 暂停下载  用户手动暂停
     */
    void onSelfPause(String pkgName, String bussessinessId);

    /**
     * 暂停下载 被动暂停
     */
    void onPause(String pkgName);

    /**
     * 任务初始化
     */
    void initData(String pkgName);

    /**
     * 等待下载
     */
    void onWait(String bizOrderId);

    /**
     * 填写额外回调业务数据
     *
     * @return 传递到上层的任意业务数据
     */
    JSONObject onSaveCallbackData();

}
