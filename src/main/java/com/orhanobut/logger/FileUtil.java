/*
 * Static helpers for the app's file storage: they build subfolders under the DeviceUtils folder,
 * write text, logs and bitmaps, read files and assets, delete or clear trees recursively, add up
 * folder sizes and turn a Uri into a path. The text writers first check that external storage is
 * mounted and return false if it is not. Most failures are caught and printed, then reported as
 * false, null or an empty string. deleteFileOrDirectory dispatches to deleteFile or the recursive
 * deleteDirectory, while deleteDir and clearDirectory call each other to empty and remove nested
 * folders.
 */
package com.orhanobut.logger;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.UUID;


/**
 * @Description 文件管理辅助类
 */
public class FileUtil {


    public static String getDebugLogDir(){
        // Result is the app folder plus "com.evmeto.debug_logs"; DebugLog adds one more subfolder
        // to this path before writing its file.
        String logPath =
            DeviceUtils.getDouyuDirPath() + File.separator+"com.evmeto.debug_logs" ;
        File dir = new File(logPath);
        if (!dir.exists()) {
            dir.mkdirs();//创建给目录
        }
        return logPath;
    }

    /**
     * 检查是否安装外部存储介质:SDCard
     */
    public static boolean isExternalStorageMounted() {
        return android.os.Environment.getExternalStorageState().equals(
            android.os.Environment.MEDIA_MOUNTED) ? true : false;
    }

    /**
     * 删除制定路径文件夹下的所有文件
     * @param rootPath  不带File.separator
     */
    public static boolean deleteDirectory(String rootPath) {
        boolean flag = false;
        //如果Path不以文件分隔符结尾，自动添加文件分隔符
        if (!rootPath.endsWith(File.separator)) {
            // The trailing separator does not change the path File resolves, so a root given with
            // or without it is treated alike.
            rootPath = rootPath + File.separator;
        }
        File r_file = new File(rootPath);
        if (!r_file.exists() || !r_file.isDirectory()) {
            return false;
        }
        flag = true;
        // Files go through deleteFile and subfolders recurse; the first false breaks the loop and
        // the call returns false, leaving whatever was already removed gone. Example: root holding
        // a.txt and sub/b.txt deletes a.txt, then b.txt, then sub, then root.
        File[] files = r_file.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                // 如果删除文件失败，则退出循环
                if (!flag) break;
            }
            // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                // 如果删除子目录失败，则退出循环
                if (!flag) break;
            }
        }
        if (!flag) return false;
        // 删除当前目录
        if (r_file.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除制定路径文件夹下的文件
     * @param filePath  不带File.separator
     */
    public static boolean deleteFile(String filePath) {
        boolean flag = false;
        File f_file = new File(filePath);
        // The result reflects only that the path was an existing regular file when checked.
        if (f_file.isFile() && f_file.exists()) {
            f_file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * 删除制定路径文件夹/文件
     */
    public static boolean deleteFileOrDirectory(String path) {
        File f_file = new File(path);
        // A missing path returns false without touching anything.
        if (!f_file.exists()) {
            return false;
        } else {
            if (f_file.isFile()) {
                return deleteFile(path);
            } else {
                return deleteDirectory(path);
            }
        }
    }


    /**
     * 获取图片的缓存路径
     */
    public static File getImageDir(Context context) {
        String dir_img = File.separator + "douyu_img";
        // File(parent, child) resolves the child under parent even with its leading separator, so
        // this is a subfolder of the app folder.
        File dir = new File(DeviceUtils.getDouyuDir(), dir_img);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }



    /**
     * 获取app的缓存文件路径
     */
    public static String getAppDirPath(Context context) {
        // One cache folder per package name, for example the app folder plus "/com.example.app".
        String dir_cache = DeviceUtils.getDouyuDirPath() + File.separator + context.getPackageName();
        File dir = new File(dir_cache);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir_cache;
    }


    /**
     * 递归删除文件夹
     */
    public static void deleteDir(String path) {
        try {
            // Contents are cleared first because delete fails on a non-empty folder; nothing is
            // returned, so callers cannot learn whether removal worked.
            clearDirectory(path);
            File file = new File(path.toString());
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存bitmap文件
     */
    public static File saveBitmap(Context context, Bitmap b, String path) {
        File file = new File(getImageDir(context), path);
        // try-with-resources closes the stream; the File is returned even if compressing or
        // writing failed.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * 保存或更新文件，后缀名设式为.log
     * @param logPath 写入的文件路径
     * @param fileName 写入的文件名（不含后缀名）
     * @param content 写入的内容
     */
    public static boolean writeTextToLogFile(String logPath, String fileName, String content) {
        boolean flag = false;
        String state = Environment.getExternalStorageState();
        // Not mounted means no write at all and false.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return flag;
        }
        BufferedWriter bw = null;
        try {
            File dir = new File(logPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Name is fileName plus "_log.log", so tag "net" gives net_log.log; FileWriter with
            // append false replaces any earlier content of that file.
            File logFile = new File(dir, fileName + "_log.log");
            bw = new BufferedWriter(new FileWriter(logFile, false));
            bw.write(content);
            bw.flush();
            bw.close();
            // True only after write, flush and close all succeed; on an exception the writer is
            // closed and false returned.
            flag = true;
        } catch (Exception e) {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * 全局动态获取FileDir
     */
    public static File getFileInFilesDir(Context context, String fileDirPath) {
        // Returns the existing file or a newly created empty one, and null when creation fails or
        // throws, for example when a parent folder in fileDirPath does not exist.
        File file = new File(context.getFilesDir(), fileDirPath);
        if (!file.exists()) {
            try {
                boolean newFile = file.createNewFile();
                if (newFile) return file;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return file;
        }
        return null;
    }

    /**
     * 递归清空目录下的所有文件
     */
    public static boolean clearDirectory(String srcPath) {
        boolean isDirOk = false;
        File dirFile = new File(srcPath);
        if (!dirFile.exists()) {
            return false;
        }
        if (dirFile.isDirectory()) { // 处理目录
            String files[] = dirFile.list();
            File oldFile = null;
            // The separator is added only when srcPath lacks one; files are deleted directly and
            // subfolders are emptied and then removed through deleteDir.
            for (int i = 0; i < files.length; i++) {
                if (srcPath.endsWith(File.separator)) {
                    oldFile = new File(srcPath + files[i]);
                } else {
                    oldFile = new File(srcPath + File.separator + files[i]);
                }
                if (oldFile.isFile()) { // 如果是文件则直接删除
                    oldFile.delete();
                }
                if (oldFile.isDirectory()) {
                    clearDirectory(srcPath + File.separator + files[i]);// 先删除目录下的文件
                    deleteDir(srcPath + File.separator + files[i]);// 再删除空文件夹
                    // Set only when a subfolder is handled, so a folder holding only files returns
                    // false even after it has been emptied.
                    isDirOk = true;
                }
            }
        }
        return isDirOk;
    }



    /**
     * 读取文件内容的字节流
     */
    public static byte[] readFileBytes(File file) throws IOException {
        try {
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read; errors are caught
            // and reported as null.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 读取assets目录下txt文件，并返回文件内容的字符串
     * @param fileName 文件名
     * @return 文件内容的字符串
     */
    public static String readAssetAsString(Context context, String fileName) {
        String configures = "";
        try (InputStream in = context.getResources().getAssets().open(fileName)) {
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            // The asset bytes are decoded as UTF-8; any error leaves the result as the initial
            // empty string.
            configures = new String(buffer, java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configures;
    }

    /**
     * 递归求取目录大小
     */
    public static long getFolderSize(File f) {
        long size = 0;
        // A null or non-directory argument counts as 0.
        if (f == null) return 0;
        if (!f.isDirectory()) return 0;
        File flist[] = f.listFiles();
        for (File item : flist) {
            if (item.isFile()) {
                size += item.length();
            } else if (item.isDirectory()) {
                // A subfolder adds its own entry length plus its contents: a 1000-byte file and a
                // subfolder of length 4096 holding 500 bytes gives 5596.
                size += item.length();
                size += getFolderSize(item);
            }
        }
        return size;
    }



    public static String formatFileSize(long fileS) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("0.00");
        // 1048576 is 1024 times 1024, so 1572864 bytes gives "1.50MB".
        return df.format((double) fileS / 1048576) + "MB";
    }



    /**
     * 覆写文件内容，文件末尾不会被加入换行符
     * @param dirPath 要写入的文件所在文件夹
     * @param fileName 文件名，不含路径，含后缀
     * @param content 要写入的内容
     */
    public static boolean writeStringToFile(String dirPath, String fileName, String content) {
        boolean res = false;
        FileOutputStream fos = null;
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // dirPath and fileName are joined with no separator, so dirPath must end with one;
            // getBytes uses the platform default charset.
            fos = new FileOutputStream(dirPath + fileName);
            fos.write(
                content.getBytes()
            );
            fos.flush();
            fos.close();
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed again here so it is released when write throws.
            if (fos != null){
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * 利用生成uuid的方式写日志文件
     */
    public static FileOutputStream writeRandomLogFile(String logPath, String content,
                                                      FileOutputStream fos, File file) throws IOException {
        // Creates the folder named by file; the log is written at logPath plus the new name, so
        // logPath must end with a separator.
        file.mkdirs();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("douyu_").append(UUID.randomUUID().toString()).append(".").append("log");
        String name = stringBuilder.toString();
        fos = new FileOutputStream(logPath + name);
        fos.write(content.getBytes());
        fos.flush();
        fos.close();
        // The stream handed back is already closed, and the fos argument is only overwritten.
        return fos;
    }


    public static String getPathFromUri(Context context, Uri uri) {
        String filePath = null;
        if(uri==null){
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

}
