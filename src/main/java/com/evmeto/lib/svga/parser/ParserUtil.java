/*
 * Static helpers for the SVGA disk cache and for downloaders. Cache files live in
 * SVGAConfig.SVGACacheDir and are named by a key plus ".svga". Keys come from an MD5 hex digest of
 * the URL text. Downloaders are built by reflection from a configured class name. saveFile and
 * deleteFile use the same key-plus-suffix naming, so a key from cacheKey serves both. Failures in
 * file, reflection and digest work are caught and logged through StepLog rather than thrown, and
 * they surface as null results, partial data or a missing file.
 */
package com.evmeto.lib.svga.parser;

import android.text.TextUtils;
import android.util.Log;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.svga.util.SVGAConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

public class ParserUtil {

    public static PatchRedirect patch$Redirect;

    /**
     * 删除指定名称的svga缓存文件
     */
    public static void deleteFile(String name) {
        if (PatchProxy.proxy(new Object[]{name}, null, patch$Redirect, true, "da7bd24c", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // Nothing happens when the cache directory or the file is missing, and the result of
            // delete is not checked.
            File cacheDir = new File(SVGAConfig.SVGACacheDir);
            if (cacheDir.exists()) {
                File cacheFile = new File(cacheDir, name + ".svga");
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
            }
        } catch (Exception e) {
            StepLog.log(SVGAConfig.TAG, e.toString());
        }
    }

    /**
     * 根据配置的类名创建下载器
     */
    public static DownLoader getNewDownloader() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patch$Redirect, true, "7186dab5", new Class[0], DownLoader.class);
        if (proxy.isSupport) {
            return (DownLoader) proxy.result;
        }
        // Reflection needs a public no-arg constructor. An empty name, a missing class or a class
        // that is not a DownLoader all end in null, so callers must handle a null downloader.
        if (!TextUtils.isEmpty(SVGAConfig.DownLoaderClassName)) {
            try {
                return (DownLoader) Class.forName(SVGAConfig.DownLoaderClassName).newInstance();
            } catch (Exception e) {
                StepLog.log(SVGAConfig.TAG, e.toString());
                return null;
            }
        }
        return null;
    }

    /**
     * 从输入流中获取文件数据
     */
    public static byte[] readAsBytes(InputStream inputStream) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream}, null, patch$Redirect, true, "e91f11a0", new Class[]{InputStream.class}, byte[].class);
        if (proxy.isSupport) {
            return (byte[]) proxy.result;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int len;
        byte[] buffer = new byte[2048];
        try {
            // Reads up to 2048 bytes per call and stops when read returns 0 or less. For example,
            // a 5000-byte stream read in full chunks is copied as 2048 + 2048 + 904. The stream is
            // not closed here, so the caller still owns it.
            while ((len = inputStream.read(buffer, 0, 2048)) > 0) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // After an IOException, the bytes read so far are still returned, so a truncated array
            // reaches the caller as if it were complete.
            StepLog.log(SVGAConfig.TAG, e.toString());
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 为指定的svga地址生成缓存key
     */
    public static String cacheKey(URL url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, patch$Redirect, true, "7c3a8ff6", new Class[]{URL.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        // Delegates to the String overload, so a URL and its toString() text produce the same key.
        return cacheKey(url.toString());
    }

    /**
     * 将数据保存为svga缓存文件
     */
    public static void saveFile(String filename, byte[] stream) {
        FileOutputStream fileOS;
        if (!PatchProxy.proxy(new Object[]{filename, stream}, null, patch$Redirect, true, "18baf37f", new Class[]{String.class, byte[].class}, Void.TYPE).isSupport) {
            fileOS = null;
            try {
                File cacheDir = new File(SVGAConfig.SVGACacheDir);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                File cacheFile = new File(cacheDir, filename + ".svga");
                // Any existing file with this name is deleted first, so a save replaces the old
                // content instead of appending to it.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                cacheFile.createNewFile();
                fileOS = new FileOutputStream(cacheFile);
                fileOS.write(stream);
                fileOS.flush();
                // A zero-length result, for example from an empty array, is removed so that an
                // empty array leaves no cache file behind.
                if (cacheFile.length() == 0) {
                    cacheFile.delete();
                }

                if (SVGAConfig.isDebug) {
                    Log.i(SVGAConfig.TAG, "save the svga file: " + cacheFile.getAbsolutePath());
                }
                StepLog.log("VSocial-fly", "save the svga file: " + cacheFile.getAbsolutePath());
            } catch (Exception e) {
                StepLog.log(SVGAConfig.TAG, e.toString());
                StepLog.log("VSocial-fly", "ParserUtil-----saveFile---exception = "+e.toString());
            } finally {
                // Closing happens in finally, so the stream is released whether the write
                // succeeded or threw.
                if (null != fileOS) {
                    try {
                        fileOS.close();
                    } catch (IOException e) {
                        StepLog.log(SVGAConfig.TAG, e.toString());
                    }
                }
            }
        }
    }

    /**
     * 使用MD5为指定的svga缓存文件名称生成缓存key
     */
    public static String cacheKey(String string) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{string}, null, patch$Redirect, true, "ed41793f", new Class[]{String.class}, String.class);
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        try {
            // MD5 yields 16 bytes, and %02x turns each one into two lowercase hex digits, so a
            // successful key is 32 characters long.
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(string.getBytes("UTF-8"));
            byte[] digest = instance.digest();
            if (null != digest) {
                StringBuilder buf = new StringBuilder();
                for (int bit = 0; bit < digest.length; bit++) {
                    buf.append(String.format("%02x", digest[bit]));
                }
                return buf.toString();
            }
        } catch (Exception e) {
            StepLog.log(SVGAConfig.TAG, e.toString());
        }
        // Reached only when hashing throws. A null string also ends here, through the
        // NullPointerException caught above, so callers must expect null.
        return null;
    }
}
