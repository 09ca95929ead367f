/*
 * Extracts the entries of a zip file into a directory, creating folders as needed and streaming
 * each file through a 1 KB buffer. The two-argument overload delegates with isUseGBK false, so
 * entry names are read with the stream's default UTF-8. The three-argument form can decode names
 * as GBK on SDK above 23. Both first let PatchProxy handle the call through patch$Redirect and
 * return early when it reports isSupport.
 */
package com.evmeto.lib.utils;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@Keep
public class DYZipUtil {
    public static PatchRedirect patch$Redirect;

    /**
     * @param isUseGBK 是否用gbk 代替utf-8解析zip文件
     */
    @Keep
    public static void unZipFolder(String zipFilePath, String outPath, boolean isUseGBK) throws Exception {
        // The boolean is boxed as a Byte of 1 or 0 when it is passed to the proxy.
        if (PatchProxy.proxy(new Object[]{zipFilePath, outPath, new Byte(isUseGBK ? (byte) 1 : 0)}, null, patch$Redirect, true, "63ea5ad7", new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // A null or empty path on either side makes the call return without doing anything.
        if (!TextUtils.isEmpty(zipFilePath) && !TextUtils.isEmpty(outPath)) {
            ZipInputStream inZip = null;
            // The ZipInputStream constructor that takes a Charset exists from API 24, so on older
            // systems isUseGBK is ignored.
            if (Build.VERSION.SDK_INT > 23 && isUseGBK) {
                inZip = new ZipInputStream(new FileInputStream(zipFilePath), Charset.forName("GBK"));
            } else {
                inZip = new ZipInputStream(new FileInputStream(zipFilePath));
            }

            ZipEntry zipEntry;
            String szName = "";
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                // Any entry name containing "../" aborts the whole extraction with an exception,
                // and files from earlier entries stay written.
                if (szName.contains("../")) {
                    throw new Exception("发现不安全的zip文件解压路径！");
                }
                // Directory entry names end in '/', which the substring strips, e.g. "img/"
                // becomes the folder outPath/img.
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(outPath + File.separator + szName);
                    folder.mkdirs();
                } else {
                    File file = new File(outPath + File.separator + szName);
                    // File entries may arrive without their own directory entries, so missing
                    // parent folders are created before the file.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                    //获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    //读取（字节）字节到缓冲区
                    while ((len = inZip.read(buffer)) != -1) {
                        //从缓冲区（0）位置写入（字节）字节
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                }
            }
            inZip.close();
        }
    }

    @Keep
    public static void unZipFolder(String zipFilePath, String outPath) throws Exception {
        if (PatchProxy.proxy(new Object[]{zipFilePath, outPath}, null, patch$Redirect, true, "ecb411be", new Class[]{String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Delegates with isUseGBK false, so entry names are decoded with the stream's default
        // charset.
        unZipFolder(zipFilePath, outPath, false);
    }
}
