/*
 * Installs base React Native bundles shipped as zips under the APK's assets/jsbundle folder into a
 * bundle directory, preferring a checked zip already downloaded by DownloadUtil.
 * copyLocalAssetsJsBundle walks MODULE_NAMES one at a time through loadLocalAssetsJsBundle, which
 * keeps the installed bundle, unpacks a pending download, or copies the asset zip and unpacks it.
 * Downloaded and asset zips share the DownloadUtil.getZipPath location and are unpacked under
 * DownloadUtil.LOCK. Results arrive through listener callbacks, on the calling thread or on an I/O
 * thread.
 */
package com.evmeto.sdk.rn.update;

import android.content.Context;

import com.evmeto.init.common.utils.TextUtil;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.sdk.rn.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.misc.helper.SpHelper;

/**
 * 基础JsBundle资源离线打在assets/jsbundle 文件夹中支持加载
 */
public class LocalAssetsJsBundleLoadUtil {


    public static final String TAG = "LocalAssetsJsBundleLoadUtil";

    public static final String DOUYU_BLIND_BOX_MODULE = "dyrndouyublindbox";
    public static final String DOUYU_BLIND_BOX_APP_CODE = "dyzb.rn.android.douyublindbox";

    public static final String TBOX_BASE_MODULE = "dyrntboxbase";
    public static final String TBOX_BASE_APP_CODE = "dyzb.rn.android.tboxbase";

    /**
     * Parallel to APP_CODES: the module at an index is reported with the app code at the same
     * index, so both arrays must keep the same order and length.
     */
    public static final String[] MODULE_NAMES = {
            LocalAssetsJsBundleLoadUtil.TBOX_BASE_MODULE,
            LocalAssetsJsBundleLoadUtil.DOUYU_BLIND_BOX_MODULE
    };
    public static final String[] APP_CODES = {
            LocalAssetsJsBundleLoadUtil.TBOX_BASE_APP_CODE,
            LocalAssetsJsBundleLoadUtil.DOUYU_BLIND_BOX_APP_CODE
    };


    /**
     * 依次加载assets中的基础JsBundle，每个加载成功后回调对应的appCode，全部处理完后回调空字符串
     */
    public static void copyLocalAssetsJsBundle(final Context context, final int index, final String bundleDir, final AssetsJsBundleLoadFinishListener listener) {
        // index must be a valid MODULE_NAMES position; from 0 it loads dyrntboxbase and reports
        // its app code if that worked, then dyrndouyublindbox likewise, then reports an empty
        // string because 2 >= length. A failed module is skipped, but the chain goes on.
        LogUtil.logInfo(true, TAG, "copyLocalAssetsJsBundle index = " + index + ", moduleName = " + MODULE_NAMES[index]);
        loadLocalAssetsJsBundle(context, MODULE_NAMES[index], bundleDir, new AssetsLoadFinishListener() {
            @Override
            public void onFinish(Boolean finish) {
                if (finish) {
                    LogUtil.logInfo(true, TAG, "copyLocalAssetsJsBundle onFinish = " + finish + ", appCode = " + APP_CODES[index]);
                    /** 回调告知调用者该模块对应的appCode */
                    listener.onFinish(APP_CODES[index]);
                }
                if ((index + 1) >= LocalAssetsJsBundleLoadUtil.MODULE_NAMES.length) {
                    listener.onFinish("");
                    return;
                }
                // The next module starts from inside this callback, so modules run strictly in
                // order, possibly on the previous copy's I/O thread.
                copyLocalAssetsJsBundle(context, index + 1, bundleDir, listener);
            }
        });
    }

    /**
     * Example: dyrntboxbase gives dyrntboxbase.config.json; the name is lower-cased here, unlike
     * in getBundleName.
     */
    public static String getConfigFileName(String moduleName) {
        return moduleName.toLowerCase() + ".config.json";
    }

    public static boolean isFileExist(String fileName) {
        // Null or empty names count as missing instead of building a File from them.
        if(TextUtil.isEmpty(fileName)){
            return false;
        }
        File file = new File(fileName);
        return file.exists();
    }


    public static boolean isBundleConfigFileExist(String assetsJsBundleTmpEdoyunPath) {
        LogUtil.logError(true, TAG, "loadLocalAssetsJsBundle isBundleConfigFileExist path = " + assetsJsBundleTmpEdoyunPath);
        boolean exists = false;
        // An exception while checking is logged and reported as not existing.
        try {
            File file = new File(assetsJsBundleTmpEdoyunPath);
            exists = file.exists();
        } catch (Exception e) {
            LogUtil.logThrowable(true, TAG, e.getMessage(), e);
        }
        return exists;
    }


    /**
     * 是否为需要从assets加载的模块
     */
    public static Boolean isLocalAssetsModule(String moduleName) {
        return Arrays.asList(MODULE_NAMES).contains(moduleName);
    }


    /**
     * 加载放在assets的jsbundle
     */
    public static void loadLocalAssetsJsBundle(final Context activity, final String moduleName, final String bundleDir, final AssetsLoadFinishListener assetsJsBundleLoadFinishListener) {
        // A module outside MODULE_NAMES returns here without ever calling the listener, which
        // would stall copyLocalAssetsJsBundle; all its own modules pass this check.
        LogUtil.logError(true, TAG, "loadLocalAssetsJsBundle moduleName = " + moduleName + ", bundleDir = " + bundleDir);
        final boolean isNeedLoadFromLocalAssets = isLocalAssetsModule(moduleName);
        if (!isNeedLoadFromLocalAssets) {
            LogUtil.logError(true, TAG, "loadLocalAssetsJsBundle isNeedLoadFromLocalAssets = " + isNeedLoadFromLocalAssets);
            return;
        }

        final String zipFilePath = DownloadUtil.getZipPath(getBundleName(moduleName));
        boolean isNeedCopyAssetsJsBundle = isNeedCopyAssetsJsBundle(bundleDir, moduleName);
        boolean hasDownloadNewVersion = isFileExist(zipFilePath);

        // An installed config file stands for a finished install, so with no zip waiting nothing
        // is done.
        if (!isNeedCopyAssetsJsBundle && !hasDownloadNewVersion) {
            LogUtil.logError(true, TAG, "loadLocalAssetsJsBundle isNeedCopyAssetsJsBundle = " + isNeedCopyAssetsJsBundle + ", hasDownloadNewVersion = " + hasDownloadNewVersion);
            if (assetsJsBundleLoadFinishListener != null) {
                assetsJsBundleLoadFinishListener.onFinish(true);
            }
            return;
        }

        if (isFileExist(zipFilePath)) {
            LogUtil.logError(true, TAG, "loadLocalAssetsJsBundle hasDownloadNewVersion = " + hasDownloadNewVersion);
            boolean zipDeleted = false;
            // Hashing, comparison and unzip share the lock, so an asset copy or another unzip
            // cannot replace the zip midway.
            synchronized (DownloadUtil.LOCK) {
                String newMd5 = DYMD5Utils.getFileMd5(new File(zipFilePath));
                String md5 = DownloadUtil.readBundleSp(moduleName);
                //如果newMd5和md5相等说明下载下来的包可用   解压缩的时候进行zip包的删除
                if (newMd5.equalsIgnoreCase(md5)) {
                    LogUtil.logError(true, TAG, "loadLocalAssetsJsBundle md5 check pass");
                    // Old bundle and config files go first so only the new archive's files remain.
                    DownloadUtil.deleteBundle(bundleDir, getConfigFileName(moduleName), getBundleName(moduleName));
                    DownloadUtil.unzipJsBundle(zipFilePath, getBundleName(moduleName), getConfigFileName(moduleName), bundleDir);
                } else {
                    // A zip whose hash differs from the MD5 stored by DownloadUtil.saveBundleSp is
                    // discarded.
                    zipDeleted = new File(zipFilePath).delete();
                }
            }
            // After a successful delete the method runs again with no zip present, so it keeps the
            // installed bundle or falls through to the asset copy; it cannot loop because the zip
            // is gone.
            if (zipDeleted) {
                loadLocalAssetsJsBundle(activity, moduleName, bundleDir, assetsJsBundleLoadFinishListener);
                return;
            }
            if (assetsJsBundleLoadFinishListener != null) {
                assetsJsBundleLoadFinishListener.onFinish(true);
            }
        } else {
            LogUtil.logError(true, TAG, "loadLocalAssetsJsBundle copy from assets");
            //拷贝打包进apk内的RN bundle
            Observable.just(null).map(new Func1() {
                @Override
                public Boolean call(Object object) {
                    LogUtil.logError(true, TAG, "loadLocalAssetsJsBundle call " + bundleDir);
                    // The main and webm hosts copy into one zip path and unzip into one dir: one
                    // copy and unzip at a time, so neither unzips or deletes the other's zip.
                    synchronized (DownloadUtil.LOCK) {
                        // Source is jsbundle/<module>.zip inside assets; the destination is the
                        // same path a download uses.
                        copyAssetsJsBundleToDir(activity, "jsbundle" + File.separator + moduleName + ".zip",
                                zipFilePath
                        );
                        return DownloadUtil.unzipJsBundle(zipFilePath,
                                getBundleName(moduleName), getConfigFileName(moduleName), bundleDir
                        );
                    }
                }
            }).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Action1() {
                @Override
                public void call(Object isUnzipOk) {
                    if (assetsJsBundleLoadFinishListener != null) {
                        assetsJsBundleLoadFinishListener.onFinish((Boolean) isUnzipOk);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (assetsJsBundleLoadFinishListener != null) {
                        assetsJsBundleLoadFinishListener.onFinish(false);
                    }

                }
            });
        }
    }


    /**
     * 将assets目录下的jsbundle文件拷贝到沙盒中
     *
     * @param resourceJsBundlePath assets目录中放置的jsbundle资源路径
     * @param dstJsBundlePath      拷贝目标文件的绝对路径
     * @return 是否拷贝成功
     */
    public static boolean copyAssetsJsBundleToDir(final Context activity, String resourceJsBundlePath, String dstJsBundlePath) {
        // Returns true without copying when the destination already exists, so a zip already at
        // that path is never overwritten; otherwise copies in 1 KB chunks, and any exception gives
        // false.
        LogUtil.logError(true, TAG, "loadLocalAssetsJsBundle copyAssetsJsBundleToDir resourceJsBundlePath = " + resourceJsBundlePath + ", dstJsBundlePath = " + dstJsBundlePath);
        try {
            File tmpFile = new File(dstJsBundlePath);
            if (tmpFile.exists()) {
                return true;
            }
            InputStream is = activity.getAssets().open(resourceJsBundlePath);
            FileOutputStream fos = new FileOutputStream(dstJsBundlePath);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean isNeedCopyAssetsJsBundle(String bundleDir, String moduleName) {
        LogUtil.logError(true, TAG, "loadLocalAssetsJsBundle isNeedCopyAssetsJsBundle bundleDir = " + bundleDir + ", moduleName = " + moduleName);
        // True when the module's config is absent, for example bundleDir/dyrntboxbase.config.json.
        String configFileName = bundleDir + File.separator + getConfigFileName(moduleName);
        boolean isNeedCopyAssets = !isBundleConfigFileExist(configFileName);
        return isNeedCopyAssets;
    }

    public static String getBundleName(String moduleName) {
        // Example: dyrntboxbase gives dyrntboxbase.bundle, with the case kept.
        return moduleName + ".bundle";
    }

    public static boolean isResetJsBundle() {
        // The flag lives in its own AssetsJsBundle store and reads true until setResetJsBundle
        // writes it.
        return new SpHelper("AssetsJsBundle").getBoolean("reset_js_bundle", true);
    }

    public static void setResetJsBundle(Boolean b) {
        new SpHelper("AssetsJsBundle").putBoolean("reset_js_bundle", b);
    }
}
