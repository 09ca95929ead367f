/*
 * Resolves a PAG source URL to a local file path, reusing the file in the cache directory when it
 * exists and otherwise downloading it through DYDownload. Cache file names come from the URL's MD5
 * plus its suffix, so for a given URL the existence check, the download target and the rename
 * destination all point to the same path. Results come back only through the callback, with null
 * when the download fails.
 */
package com.evmeto.sdk.pag.download

import com.evmeto.lib.dylog.DYLogSdk
import com.evmeto.lib.utils.DYFileUtils
import com.evmeto.lib.utils.DYMD5Utils
import com.evmeto.sdk.download.DYDownload
import com.evmeto.sdk.download.DYDownloadTask
import com.evmeto.sdk.download.listener.SimpleDYDownloadListener
import com.evmeto.sdk.pag.RNPagViewManager
import java.io.File

class RNPagFileDownload {

    /**
     * 缓存的目录名
     */
    private val cacheDirName: String = "/pag"

    /**
     * 下载任务类型
     */
    private val taskTypeTag = "pag_source"

    /**
     * 加载pag源数据
     */
    fun loadPagFile(url: String, callback: (String?) -> Unit) {
        DYLogSdk.error(RNPagViewManager.getTag(), "loadPagFile url = $url")
        // A cache hit calls back at once on the caller's thread; a miss calls back later from the
        // download listener.
        if (isPagFileExist(url)) {
            callback.invoke(getCacheFilePath(url))
        } else {
            downloadPagFile(url, callback)
        }
    }

    /**
     * 开始下载文件
     */
    private fun downloadPagFile(url: String, callback: (String?) -> Unit) {
        DYLogSdk.error(RNPagViewManager.getTag(), "loadPagFile url = $url")
        val task = DYDownloadTask.Builder(url, getCachePath(), getFileName(url))
                .setTaskTypeTag(taskTypeTag)
                .setTaskUniqueTag(DYMD5Utils.md5(url))
                .build()

        DYDownload.with().enqueue(task, object : SimpleDYDownloadListener() {
            override fun completed(task: DYDownloadTask, averageSpeed: Long) {
                DYLogSdk.error(RNPagViewManager.getTag(), "startDownload completed")
                // If the completed task has no file, the callback is never invoked.
                task.file?.apply {
                    val destFile = File(getCacheFilePath(url))
                    renameTo(destFile)
                    callback.invoke(absolutePath)
                }
            }

            override fun error(task: DYDownloadTask, e: Exception?) {
                DYLogSdk.error(RNPagViewManager.getTag(), "startDownload error")
                // A failure cancels the task and reports null, so the caller can tell it apart
                // from a path.
                DYDownload.with().cancel(task)
                callback.invoke(null)
            }
        })
    }

    /**
     * 文件是否存在
     */
    fun isPagFileExist(url: String): Boolean {
        // An empty URL counts as not cached, without touching the disk.
        if (url.isEmpty()) return false
        val file = File(getCacheFilePath(url))
        DYLogSdk.error(RNPagViewManager.getTag(), "isPagFileExist = ${file.exists()}")
        return file.exists()
    }

    /**
     * 获取文件名
     */
    private fun getFileName(url: String): String = (DYMD5Utils.md5(url) + DYFileUtils.getFileSuffix(url)).apply {
        DYLogSdk.error(RNPagViewManager.getTag(), "getFileName = $this")
    }

    /**
     * 获取缓存路径
     */
    private fun getCachePath(): String = (DYFileUtils.getCacheDir().absolutePath + cacheDirName + File.separator).apply {
        DYLogSdk.error(RNPagViewManager.getTag(), "getCachePath cachePath = $this")
    }

    /**
     * 获取缓存文件路径
     */
    private fun getCacheFilePath(url: String): String = "${getCachePath()}${DYMD5Utils.md5(url)}${DYFileUtils.getFileSuffix(url)}".apply {
        DYLogSdk.error(RNPagViewManager.getTag(), "getCacheFilePath filePath = $this")
    }

}
