/*
 * Resolves the app's folders and does small file tasks. Folder getters build on getBaseDir, and
 * the download and crash getters create their folder on every call through dir, so callers can
 * write into the result at once. Methods that need a Context take the application context from
 * DYLibUtilsConfig, which must be set before they run. Text goes through writeFile and readFile as
 * UTF-8, and both report failure by a return value, false or null, instead of throwing.
 */
package com.evmeto.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.orhanobut.logger.DeviceUtils;
import com.orhanobut.logger.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's folders and file helpers. The base folder is the app's "douyu" folder in its external
 * files dir (DeviceUtils.getDouyuDir); download, crash and other folders are made under it.
 */
public class DYFileUtils {

    private static Context ctx() {
        return DYLibUtilsConfig.getContext();
    }

    /**
     * The result of mkdirs is ignored, so the File is returned even when the folder could not be
     * made; a later write into it is what fails.
     */
    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    public static File getBaseDir() {
        return DeviceUtils.getDouyuDir();
    }

    public static File getStorageDir() {
        return getBaseDir();
    }

    public static File getStorageFile(String name) {
        return new File(getStorageDir(), name);
    }

    /**
     * The root of the shared external storage.
     */
    public static File getStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    public static boolean isStorageAvailable() {
        return FileUtil.isExternalStorageMounted();
    }

    public static File getCacheDir() {
        // The external cache is null when shared storage is unavailable, so the internal cache dir
        // is used instead and the result is not null.
        File cache = ctx().getExternalCacheDir();
        return cache != null ? cache : ctx().getCacheDir();
    }

    public static File getDownloadDir() {
        return dir(getBaseDir(), "download");
    }

    public static File getCrashDir() {
        return dir(getBaseDir(), "crash");
    }

    public static String getFileDirPath() {
        return ctx().getFilesDir().getPath();
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFile(String path) {
        // An empty or null path returns false without touching the file system.
        return !TextUtils.isEmpty(path) && FileUtil.deleteFileOrDirectory(path);
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        // A missing path or a folder gives 0, not an error.
        return file.isFile() ? file.length() : 0L;
    }

    public static long getDirSize(File dir) {
        return FileUtil.getFolderSize(dir);
    }

    public static String formatSize(long size) {
        return FileUtil.formatFileSize(size);
    }

    /**
     * The extension of a file name or URL, with its dot (".jpg"), or "" when it has none.
     */
    public static String getFileSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            path = url;
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name, so "/a.b/c" gives "".
        return dot > slash ? path.substring(dot) : "";
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return FileUtil.getPathFromUri(context, uri);
    }

    /**
     * Writes the text (UTF-8) to dirPath + fileName, replacing what it held.
     */
    public static boolean writeFile(String dirPath, String fileName, String content) {
        // A failed folder creation is not checked here; it surfaces as an exception from the
        // stream and a false result.
        new File(dirPath).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dirPath, fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The file's text (UTF-8), or null when it can't be read.
     */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length when the file is opened. A file that grows is
            // cut to that size, and one that shrinks ends the loop early.
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int read;
            // read may return fewer bytes than asked, so the loop keeps filling from off until the
            // buffer is full or the stream ends.
            while (off < bytes.length && (read = in.read(bytes, off, bytes.length - off)) > 0) {
                off += read;
            }
            // Only the off bytes actually read are decoded.
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
