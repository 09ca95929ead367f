/*
 * Provides the app's own folder under the external files directory, creating it on first use with
 * a .nomedia marker so the media scanner skips what is stored there. getDouyuDirPath returns the
 * same folder as a string, and FileUtil builds its log, image and cache paths from it.
 */
package com.orhanobut.logger;

import com.evmeto.lib.base.DYEnvConfig;

import java.io.File;
import java.io.IOException;

public class DeviceUtils {
    public static final String noMediaFileName = ".nomedia";
    public static final String douyuDirName = "douyu";
    public static final String deviceMd5InfoUuidKey = "device_md5_info_uuid";
    public static final String deviceInfoUuidKey = "device_info_uuid";
    public static final String deviceInfoKey = "device_info";


    //生成".nomedia"文件,以便让系统的MediaScanner将抖鱼文件夹下的资源排除在外
    public static File getDouyuDir() {
        // DYEnvConfig.application must already be set; getExternalFilesDir(null) gives the
        // app-specific external root.
        File dir = new File(DYEnvConfig.application.getExternalFilesDir(null), douyuDirName);
        boolean isDirCreateSuccess = true;
        if (!dir.exists()) {
            isDirCreateSuccess &= dir.mkdirs();
            // The marker is only written when this call created the folder, so a folder that
            // already existed gets none here.
            if (isDirCreateSuccess) {
                createNoMediaFile(dir);
            }
        }
        return dir;
    }

    public static String getDouyuDirPath() {
        return getDouyuDir().toString();
    }

    /**
     * 以防第三方(MediaScanner)在不经意间扫描并取走相关的媒体资源文件
     */
    public static void createNoMediaFile(File dir) {
        MasterLog.debug("DeviceUtils", "createNoMediaFile");
        File file = new File(dir, noMediaFileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            // A failed createNewFile is only printed, so the caller cannot tell whether the marker
            // exists.
            e.printStackTrace();
        }

    }

}
