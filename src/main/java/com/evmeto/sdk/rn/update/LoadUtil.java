/*
 * Helpers to look up a bundle by file name and to remove an old bundle folder tree from the app's
 * files directory.
 */
package com.evmeto.sdk.rn.update;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.sdk.rn.utils.LogUtil;

import java.io.File;

public class LoadUtil {

    public static final String TAG = "LoadUtil";

    /**
     * The first character is dropped before the lookup; a null name or one of at most one
     * character gives null.
     */
    public static DYBundle getBundleFromFileName(String filename) {
        if (filename == null || filename.length() <= 1) {
            return null;
        }
        return DYBundle.getBundleByFileName(filename.substring(1));
    }

    /**
     * 删除 v7 工程内 rn 的 dyrnsplit 文件夹
     */
    public static void cleanBundle() {
        LogUtil.logInfo(true, TAG, "cleanBundle");
        File file = new File(DYEnvConfig.application.getFilesDir().getAbsolutePath() + File.separator + "jsbundle_v7" + File.separator + "dyrnsplit");
        if (file.exists()) {
            deleteFolder(file);
        }
    }

    /**
     * Deletes depth-first, because File.delete cannot remove a folder that still has entries; a
     * null listFiles skips straight to deleting the path itself.
     */
    public static void deleteFolder(File folder) {
        LogUtil.logInfo(true, TAG, "deleteFolder");
        // 获取文件夹中的所有文件和子文件夹
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // 递归删除子文件夹
                    deleteFolder(file);
                } else {
                    file.delete();
                }
            }
        }
        // 删除空文件夹
        folder.delete();
    }
}
