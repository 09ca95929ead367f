/*
 * Downloads a React Native bundle zip, checks its MD5, unpacks it into a bundle directory, and
 * keeps the expected zip MD5 in a shared-preferences store. downloadBundle builds on
 * getJsBundleObservable, which wraps a DYDownload task in an Rx Observable that emits the saved
 * zip path. The downloaded file is then checked and unzipped on an I/O thread. unzipJsBundle holds
 * the static LOCK while unpacking, and LocalAssetsJsBundleLoadUtil takes the same monitor around
 * its own copy and unzip, so two unpacks never write at once. The entry points assert they are off
 * the UI thread.
 */
package com.evmeto.sdk.rn.update;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYZipUtil;
import com.evmeto.sdk.download.DYDownload;
import com.evmeto.sdk.download.DYDownloadTask;
import com.evmeto.sdk.download.listener.SimpleDYDownloadListener;
import com.evmeto.sdk.rn.dot.RnDotUtil;
import com.evmeto.sdk.rn.utils.LogUtil;
import com.facebook.react.bridge.UiThreadUtil;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.misc.helper.SpHelper;

/**
 * RN包下载工具类
 */
public class DownloadUtil {
    public static final String TAG = "DownloadUtil";
    /**
     * Passed to retry, so a failed download is resubscribed up to three more times, four attempts
     * in all.
     */
    public static final int RETRY_COUNT = 3;
    /**
     * Shared monitor for every unzip into a bundle directory; Java monitors are reentrant, so a
     * caller already holding it, as LocalAssetsJsBundleLoadUtil does, can still call
     * unzipJsBundle.
     */
    public static final Object LOCK = new Object();

    /**
     * Nothing downloads until the result is subscribed; it emits the bundle once the zip is ready,
     * and with isUnzip it fails with a RuntimeException if the MD5 differs from the server value
     * or the unzip fails.
     */
    public static Observable<DYBundle> downloadBundle(Context context,
                                                      DYBundleInfo bundleInfo,
                                                      String moduleName, String bundleMd5, String zipFilePath, boolean isUnzip) {

        UiThreadUtil.assertNotOnUiThread();
        final DYBundle bundle = bundleInfo.mBundle;
        final String fileUrl = bundleInfo.mServerInfo.fileUrl;
        // retry sits before map, so only download errors are retried and a failed check or unzip
        // reaches the subscriber at once; observeOn moves hashing and unzipping off the download
        // listener's thread onto an I/O thread.
        return getJsBundleObservable(bundle, fileUrl).retry(RETRY_COUNT).observeOn(Schedulers.io()).map(new Func1<String, DYBundle>() {
            @Override
            public DYBundle call(String s) {
                // Without isUnzip the zip stays at its download path and only the server MD5 is
                // stored, so loadLocalAssetsJsBundle can unpack it later once its hash matches
                // that stored value.
                LogUtil.logError(true, TAG, "下载成功，zipPath = " + s + ", isUnzip = " + isUnzip);
                /** 下载成功处理 */
                if (!isUnzip) {
                    //不用解压，直接替换本地MD5，存sp
                    saveBundleSp(bundleMd5, bundleInfo.mServerInfo.fileMd5);
                }
                boolean isOk = true;
                if (isUnzip) {
                    //需要解压，走校验，然后解压
                    String newMd5 = DYMD5Utils.getFileMd5(new File(s));
                    if (newMd5.equalsIgnoreCase(bundleInfo.mServerInfo.fileMd5)) {
                        //MD5相同，校验成功
                        if (!unzipJsBundle(s, bundle.getBundleFileName(), bundle.getConfigFileName(), zipFilePath)) {
                            //下载的包解压失败
                            RnDotUtil.reportLog(0, 2001, moduleName);
                            isOk = false;
                        }
                    } else {
                        //MD5 不正确
                        LogUtil.logError(true, TAG, "MD5校验失败：" + fileUrl);
                        // A zip with the wrong hash is removed so it is not later taken for a
                        // usable download.
                        DYFileUtils.deleteFile(s);
                        RnDotUtil.reportDebug(0, 2001, moduleName, bundleMd5);
                        isOk = false;
                    }
                    if (!isOk) {
                        // Thrown inside map, this ends the stream with onError instead of emitting
                        // the bundle.
                        throw new RuntimeException("download failed:" + bundle.getModuleName());
                    }
                }
                return bundle;
            }
        });
    }

    public static Observable<String> getJsBundleObservable(DYBundle bundle, String fileUrl) {
        UiThreadUtil.assertNotOnUiThread();
        LogUtil.logError(true, TAG, "getJsBundleObservable bundle = " + bundle.toString() + ", fileUrl = " + fileUrl);
        return downloadSubscribe(bundle, fileUrl);

    }

    /**
     * Reads the value saveBundleSp wrote under the same key in the RNJsBundleSp store.
     */
    public static String readBundleSp(String md5Key) {
        return new SpHelper("RNJsBundleSp").getString(md5Key);
    }

    /**
     * 下载jsBundle
     */
    public static Observable<String> downloadSubscribe(final DYBundle bundle, final String fileUrl) {
        // Each subscription runs call, which enqueues a fresh download task, so a retry starts a
        // new download rather than resuming the old one.
        LogUtil.logError(true, TAG, "downloadSubscribe bundle = " + bundle.toString() + ", fileUrl = " + fileUrl);
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                startDownload(subscriber);
            }


            /**
             * 下载zip包到下载目录，完成后发出zip文件路径
             */
            private void startDownload(final Subscriber<? super String> subscriber) {
                // The zip lands in the download directory as the bundle file name plus .zip, the
                // same path getZipPath builds; the emitted path is assembled from these pieces,
                // not read back from the task.
                final String absPath =DYFileUtils.getDownloadDir().getAbsolutePath();
                final String zipFileName=bundle.getBundleFileName() + ".zip";
                DYDownloadTask task = new DYDownloadTask.Builder(fileUrl, DYFileUtils.getDownloadDir().getAbsolutePath(), bundle.getBundleFileName() + ".zip")
                        .setTaskFileType(3)
                        .setConnectionCount(1)
                        .build();
                DYDownload.with()
                        .enqueue(task, new SimpleDYDownloadListener() {
                            @Override
                            public void completed(@NonNull DYDownloadTask task, long sofar) {
                                // One path is emitted and the stream completes, so the map in
                                // downloadBundle runs once per successful download.
                                subscriber.onNext(absPath + File.separator + zipFileName);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void error(@NonNull DYDownloadTask task, @NonNull Exception e) {
                                // Handing the listener's exception on as onError is what lets
                                // retry resubscribe.
                                subscriber.onError(e);
                            }
                        });
            }
        });
    }


    /**
     * 解压zip jsbundle
     */
    public static boolean unzipJsBundle(String zipFilePath, String name, String config, String bundleDir) {
        // Returns true only when unzip and config rename finish without an exception; on failure
        // the zip is kept and the module's bundle and config files are removed from bundleDir so
        // no half-unpacked module remains.
        LogUtil.logError(true, TAG, "unzipJsBundle zipPath = " + zipFilePath + ", bundleFileName = " + name + ", configFileName = " + config + ", bundleDir = " + bundleDir);
        UiThreadUtil.assertNotOnUiThread();
        String zipFile = zipFilePath;
        String filePath = bundleDir;
        try {
            synchronized (LOCK) {
                LogUtil.logError(true, TAG, "rn包加载成功，准备解压缩：zipFilePath=" + zipFilePath + ", bundleDir=" + bundleDir);
                DYZipUtil.unZipFolder(zipFilePath, filePath);
                // The archive carries its config as android.config.json; renaming it to the given
                // name lets several modules keep separate configs in one directory.
                File file = new File(filePath + File.separator + "android.config.json");
                file.renameTo(new File(filePath + File.separator + config));
            }
            //删除本地缓存zip
            DYFileUtils.deleteFile(zipFile);

        } catch (Exception e) {
            LogUtil.logError(true, TAG, "rn包解压缩失败：error=" + e.getMessage());
            DYFileUtils.deleteFile(bundleDir + File.separator + name);
            DYFileUtils.deleteFile(bundleDir + File.separator + config);
            return false;
        }
        return true;
    }

    /**
     * 删除bundle文件夹中相关的bundle文件和配置文件
     *
     * @param bundleDirPath          bundle文件存放的文件夹地址
     * @param localBundleConfigName  bundle配置文件名
     * @param localBundleJsName      bundle文件名
     */
    public static void deleteBundle(String bundleDirPath, String localBundleConfigName, String localBundleJsName) {
        // Deletes only plain files directly in the folder whose names end with either given name,
        // so xdyrntboxbase.bundle also matches dyrntboxbase.bundle; subfolders are untouched and
        // exceptions are logged, not thrown.
        LogUtil.logError(true, TAG, "deleteBundle bundleDir = " + bundleDirPath + ", configFileName = " + localBundleConfigName + ", bundleFileName = " + localBundleJsName);
        try {
            File bundleDir = new File(bundleDirPath);
            if (bundleDir.exists() && bundleDir.listFiles() != null) {
                File[] files = bundleDir.listFiles();
                for (File file : files) {
                    if (file.isFile() && (file.getName().endsWith(localBundleConfigName) || file.getName().endsWith(localBundleJsName))) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logThrowable(true, TAG, e.getMessage(), e);
        }
    }

    /**
     * Must match the path startDownload writes to, since LocalAssetsJsBundleLoadUtil uses it to
     * find a downloaded zip.
     */
    public static String getZipPath(String bundleFileName) {
        return DYFileUtils.getDownloadDir().getAbsolutePath() + File.separator + bundleFileName + ".zip";
    }


    public static void saveBundleSp(String md5Key, String md5Value) {
        new SpHelper("RNJsBundleSp").putString(md5Key, md5Value);
    }


}
