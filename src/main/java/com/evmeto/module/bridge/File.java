/*
 * Bridge handlers for files and images, called from the JS side with a Context, a parameter Map
 * and a DYBridgeCallback, and reporting results through that callback. openFile either opens an
 * existing local file in an ACTION_VIEW activity or hands the request to a download. saveImg
 * requests storage permission, then savePicAfterGotPermission turns a URL or a Base64 string into
 * a Bitmap, and saveImageToGallery writes it to the album on an io thread. loadModuleBundle picks
 * a React Native host by uniqueAppId and loads a named bundle. compressImage runs the static
 * resizing overload on an io scheduler and returns the resulting path.
 */
package com.evmeto.module.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.bridge.BridgeHandler;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.album.DYAblumUtils;
import com.evmeto.module.bridge.utils.FileUtilsP;
import com.evmeto.sdk.permission.DYPermissionSdk;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.rn.DYReactApplication;
import com.evmeto.sdk.rn.middles.DYReactHost;
import com.evmeto.sdk.rn.unique.UniqueReactAppManager;
import com.evmeto.sdk.rn.update.BundleLoadListener;
import com.evmeto.sdk.rn.update.DYBundle;
import com.evmeto.sdk.rn.utils.LogUtil;
import com.evmeto.sdk.rn.utils.TransUtil;
import com.facebook.react.bridge.JavaOnlyMap;
import com.imagepicker.media.ImageConfig;
import com.imagepicker.utils.MediaUtils;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 文件模块的Bridge方法集合，包括openFile,compressImage方法
 */
public class File extends BridgeHandler {


    /**
     * Log tag used when a compression failure is logged.
     */
    public static final String TAG = "Bridge_File";

    /**
     * 打开文件，本地不存在时先下载
     */
    public static void openFile(Context context, Map param, DYBridgeCallback callback) {
        // When DYViewUtils.isFastClick(1000L) reports a fast click, the method returns without
        // invoking the callback at all.
        if (DYViewUtils.isFastClick(1000L)) {
            return;
        }
        if (context == null) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "Context上下文为空问题");
            return;
        }
        //文件名
        final String fileName = (String) param.get("name");
        //文件url
        final String url = (String) param.get("url");
        DYLogSdk.debug("openFileBridge", "openFile调用，fileName：" + (fileName == null ? "null" : fileName) + "__fileUrl:" + (url == null ? "null" : url));
        // A null or empty name or url fails with ERROR_PARAMS_NOT_FOUND before any file lookup.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(url)) {
            callback.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "文件名name参数或url参数为空");
            return;
        }
        // The local file is found by name alone, so the url is only used for downloading and for
        // the MIME type.
        java.io.File f = FileUtilsP.getCurrFile(fileName);
        if (f == null || !f.exists()) {
            // The callback goes to FileUtilsP.downloadFile, and this method reports nothing
            // further on that branch.
            FileUtilsP.downloadFile(fileName, url, callback);
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a Context
                // that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Uri uri;
                if (Build.VERSION.SDK_INT >= 23) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", f);
                } else {
                    uri = Uri.fromFile(f);
                }
                // The MIME type comes from the url, not from the local file name.
                String fileType = FileUtilsP.getFileMIMEType(url);
                intent.setDataAndType(uri, fileType);
                DYLogSdk.debug("openFileBridge", "openFile调用，打开对应path的file，path：" + uri.toString() + "_fileType:" + fileType);
                context.startActivity(intent);
                // Code 0 reports success; the catch reports code 2, for example when no installed
                // app handles the type and startActivity throws.
                FileUtilsP.call(callback, 0, "打开文件成功");
            } catch (Exception e) {
                DYLogSdk.debug("openFileBridge", "openFile调用，打开对应path的file，出现异常：" + android.util.Log.getStackTraceString(e));
                ToastUtils.show("系统不支持此文件");
                FileUtilsP.call(callback, 2, "打开文件失败，系统不支持此文件");
            }
        }
    }

    @SuppressLint("CheckResult")
    public static void saveImg(Context ctx, Map param, DYBridgeCallback callback) {
        // Config id 20 selects the permission request; exactly one of the two callbacks below
        // decides whether saving proceeds.
        new DYPermissionSdk.Builder(ctx)
                .setConfigId(20)
                .setPermissionCallback(new IDYPermissionCallback() {

                    @Override
                    public void onPermissionGranted() {
                        savePicAfterGotPermission(param, callback);
                    }

                    @Override
                    public void onPermissionDenied() {
                        callback.onError(DYBridgeCallback.ERROR_PERMISSION, "没有存储权限");
                    }
                })
                .build().request();
    }

    /**
     * 保存图片到相册，在获得存储权限后调用
     */
    @SuppressLint("CheckResult")
    public static void savePicAfterGotPermission(Map param, DYBridgeCallback callback) {
        // type is unboxed from the map, so a missing key throws NullPointerException. Type 0
        // treats img as a source for DYImageLoader, and type 1 treats it as Base64 image data. Any
        // other value reports nothing to the callback.
        final int type = (int) param.get("type");
        final String img = (String) param.get("img");
        if (type == 0) {
            // The application context is used for loading, not the Context passed to saveImg.
            DYImageLoader.getInstance().loadBitmap(DYEnvConfig.application, img, new DYImageLoader.OnBitmapListener() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    saveImageToGallery(DYEnvConfig.application, bitmap, callback);
                }

                @Override
                public void error() {
                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "");
                }

                // Only error() reports failure; completion alone sends nothing.
                @Override
                public void complete() {

                }
            });
        } else if (type == 1) {
            // Observable.just(true) only moves the Base64 decoding onto an io thread; the emitted
            // boolean is unused.
            Observable.just(true)
                    .subscribeOn(Schedulers.io())
                    .subscribe((hasPermission) -> {
                                // Malformed Base64 makes decode throw IllegalArgumentException,
                                // which the error consumer turns into ERROR_UNKNOWN with its
                                // message.
                                byte[] byteArray = Base64.decode(img, Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                                // decodeByteArray returns null when the bytes are not a decodable
                                // image.
                                if (bitmap != null) {
                                    saveImageToGallery(DYEnvConfig.application, bitmap, callback);
                                } else {
                                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "bitmap is null");
                                }
                            }
                            , err -> {
                                callback.onError(DYBridgeCallback.ERROR_UNKNOWN, err.getMessage());
                            });
        }
    }

    public static void saveImageToGallery(Context ctx, Bitmap bitmap, DYBridgeCallback callback) {
        // Because of subscribeOn(io), the album write in map and both callback paths run on an io
        // thread.
        Observable.just(true)
                .map(aBoolean -> {
                    // The name is the millisecond timestamp, e.g. 1234567890123.png, so two saves
                    // in the same millisecond get the same name.
                    String fileName = java.lang.System.currentTimeMillis() + ".png";
                    Uri uri = DYAblumUtils.saveBitmapToAlbum(bitmap, ctx, fileName, "sample_album", 100);
                    if (uri != null) {
                        String path = DYAblumUtils.getPathFromUri(uri, ctx);
                        return path;
                    }
                    // RxJava 1 lets map emit null, so a failed save reaches onSuccess with a null
                    // "path" rather than the error branch.
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(path -> {
                    JSONObject result = new JSONObject();
                    result.put("path", path);
                    callback.onSuccess(result);
                }, err -> {
                    // Stack traces are printed only when DYEnvConfig.debug is set; the error is
                    // always reported.
                    if (DYEnvConfig.debug) {
                        err.printStackTrace();
                    }
                    callback.onError(DYBridgeCallback.ERROR_UNKNOWN, err.getMessage());
                });
    }


    public static void loadModuleBundle(Context ctx, Map params, final DYBridgeCallback callback) {
        // uniqueAppId defaults to 0. A positive id gets or creates a separate app and uses its
        // host; otherwise the shared application host is used.
        int uniqueAppId = TransUtil.getValue(params, "uniqueAppId", 0);

        DYReactHost host;
        if (uniqueAppId > 0) {
            host = UniqueReactAppManager.getInstance().getOrCreateApp(uniqueAppId).getReactNativeHost();
        } else {
            host = DYReactApplication.getInstance().getReactNativeHost();
        }

        String moduleName = (String) params.get("moduleName");
        boolean showLoading = false;
        if (params.containsKey("showLoading")) {
            Object tmp = params.get("showLoading");
            // A present showLoading key must hold a Boolean; any other value throws
            // ClassCastException during the unboxing cast.
            showLoading = (boolean) tmp;
        }
        DYBundle bundle = DYBundle.fromModuleName(moduleName);
        // The loader's error code is forwarded unchanged as the bridge error code; success carries
        // no data.
        host.requireBundleOrStart(bundle, new BundleLoadListener(bundle) {
            @Override
            public void onLoadSuccess(DYBundle bundle) {
                callback.onSuccess(null);
            }

            @Override
            public void onLoadError(int error) {
                callback.onError(error, "RN包加载失败");
            }
        }, showLoading);

    }

    /**
     * 压缩图片
     *
     * @param params 参数， {"path":"", "maxWidth":300, "maxHeight":300}
     *               maxWidth，maxHeight有一个即可
     *               返回压缩后的图片路径，未压缩时返回原路径
     */
    @SuppressLint("CheckResult")
    public static void compressImage(Context context, Map params, DYBridgeCallback callback) {
        // maxWidth and maxHeight default to 0; when both stay 0 the overload returns the original
        // path unchanged.
        final String filePath = (String) params.get("path");
        int maxWid = 0;
        int maxHei = 0;
        if (params.containsKey("maxWidth")) {
            Object tmp = params.get("maxWidth");
            maxWid = (int) tmp;
        }
        if (params.containsKey("maxHeight")) {
            Object tmp = params.get("maxHeight");
            maxHei = (int) tmp;
        }
        // Final copies let the anonymous OnSubscribe capture the bounds.
        final int finalMaxWid = maxWid;
        final int finalMaxHei = maxHei;

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // An exception thrown while compressing is routed by subscribe to the Throwable
                // action below rather than escaping.
                subscriber.onNext(compressImage(filePath, finalMaxWid, finalMaxHei));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String newPath) {
                JSONObject result = new JSONObject();
                result.put("path", newPath);
                callback.onSuccess(result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The path is logged with the throwable, while JS receives only a generic message.
                LogUtil.logThrowable(true, TAG, "图片压缩失败:" + filePath, throwable);
                callback.onError(DYBridgeCallback.ERROR_UNKNOWN, "图片压缩失败");
            }
        });
    }


    /**
     * Returns the path of a resized copy, or the input path when no resizing happens. Example:
     * maxWid 300, maxHei 0, image 200x100: 300 >= 200 holds but 0 >= 100 fails, so getResizedImage
     * is still called. Only when both bounds cover the image, e.g. 300x300 for 200x100, is the
     * path returned early.
     */
    public static String compressImage(String path, int maxWid, int maxHei) {
        if (maxWid <= 0 && maxHei <= 0) {
            return path;
        }
        ImageConfig compressConfig = new ImageConfig(new java.io.File(path), null, maxWid, maxHei,
                100, 0, false, false);

        // With inJustDecodeBounds, decodeFile reads only the dimensions and allocates no pixels.
        BitmapFactory.Options outOptions = new BitmapFactory.Options();
        //设置为true,只获取图片大小
        outOptions.inJustDecodeBounds = true;
        //返回为空
        BitmapFactory.decodeFile(compressConfig.original.getAbsolutePath(), outOptions);
        // For an unreadable file the bounds are -1, which skips the size check and still calls
        // getResizedImage.
        int w = outOptions.outWidth;
        int h = outOptions.outHeight;
        if (w > 0 && h > 0) {
            if (maxWid >= w && maxHei >= h) {
                return path;
            }
        }
        // The measured width and height are passed as the source dimensions, and the new file is
        // taken from resized.
        ImageConfig newConfig = MediaUtils.getResizedImage(DYEnvConfig.application, new JavaOnlyMap(),
                compressConfig, w, h, 0);
        // Falls back to the original path whenever no config or no resized file comes back.
        if (newConfig != null && newConfig.resized != null) {
            return newConfig.resized.getAbsolutePath();
        }
        return path;
    }
}
