/*
 * Downloads a file named by the H5 page into the app's file directory, and builds the local path
 * and MIME type used to find and open it. downloadFile() streams the Retrofit response into the
 * path that kefuFileName() derives from the given name. getCurrFile() derives the same path later,
 * so both must receive the same name. Name handling runs cutTail(), then cutFileName(), then
 * hashes the base name with DYMD5Utils. Download outcomes are reported through call() as
 * onSuccess, carrying a numeric code and a message.
 */
package com.evmeto.module.bridge.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.sdk.net.converter.FastJsonConverterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FileUtilsP {
    public static PatchRedirect patch$Redirect;
    public static final String TAG = "openFileBridge";
    /**
     * Values written to the code field by call(); downloadFile sends 1 on success and 3 on a
     * network or IO failure.
     */
    public static final int RESULT_CODE_OPEN_SUCCESS = 0;
    public static final int RESULT_CODE_DOWNLOAD_SUCCESS = 1;
    public static final int RESULT_CODE_OPEN_FAIL = 2;
    public static final int RESULT_CODE_DOWNLOAD_IO_FAIL = 3;

    public static void downloadFile(final String fileName, final String url, final DYBridgeCallback onResult) {
        if (PatchProxy.proxy(new Object[]{fileName, url, onResult}, null, patch$Redirect, true, "983eb857", new Class[]{String.class, String.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        if (Uri.parse(url) == null) {
            //参数不对
            onResult.onError(DYBridgeCallback.ERROR_PARAMS_NOT_FOUND, "url数据转换成uri有问题");
            return;
        }
        DYLogSdk.error(TAG, "downloadFile调用！，url" + url);


        // Retrofit requires a base URL, but download() takes its target through @Url, so an
        // absolute url argument replaces the base; a ResponseBody result is handed over without
        // conversion.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://www.live-platform.example")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();

        // subscribeOn(computation) runs both the request and the file writing below on that
        // scheduler, so onResult is invoked from a background thread.
        retrofit.create(DownloadFile.class)
                .download(url)
                .subscribeOn(Schedulers.computation())
                .subscribe(new Subscriber<ResponseBody>() {
                    public static PatchRedirect patch$Redirect;

                    @Override
                    public void onCompleted() {
                        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "d6abb982", new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        DYLogSdk.error(TAG, "下载文件结束：onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, patch$Redirect, false, "ff29e090", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        DYLogSdk.error(TAG, "下载文件出现异常，ex：" + Log.getStackTraceString(e));
                        // Network failures and non-success HTTP responses arrive here and are
                        // reported as code 3.
                        call(onResult, RESULT_CODE_DOWNLOAD_IO_FAIL, "文件下载失败");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (PatchProxy.proxy(new Object[]{responseBody}, this, patch$Redirect, false, "9cc4f5ca", new Class[]{ResponseBody.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Writes to the same path that getCurrFile() later derives; an existing
                        // file there is overwritten, since FileOutputStream truncates by default.
                        String filePathName = kefuFileName(fileName);
                        DYLogSdk.error(TAG, "下载文件返回responseBody：path->" + filePathName);

                        File file = new File(filePathName);

                        InputStream inputStream = null;
                        OutputStream outputStream = null;
                        // ioFailed keeps the success reply from being sent after a failure in the
                        // copy or in closing the streams.
                        boolean ioFailed = false;
                        try {
                            inputStream = responseBody.byteStream();
                            outputStream = new FileOutputStream(file);
                            // Copies in 4096-byte chunks; read returns -1 at the end of the stream
                            // and may return fewer bytes than the buffer holds, so only the bytes
                            // read are written.
                            byte[] fileReader = new byte[4096];
                            while (true) {
                                int read = inputStream.read(fileReader);
                                if (read == -1) {
                                    break;
                                }
                                outputStream.write(fileReader, 0, read);
                            }
                            outputStream.close();
                            inputStream.close();
                        } catch (Exception ex) {
                            ioFailed = true;
                            ex.printStackTrace();
                            DYLogSdk.error(TAG, "文件流IO操作出错,内层，ex：" + Log.getStackTraceString(ex));
                            call(onResult, RESULT_CODE_DOWNLOAD_IO_FAIL, "文件流IO操作出错");
                        } finally {
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (IOException e) {
                                ioFailed = true;
                                e.printStackTrace();
                                DYLogSdk.error(TAG, "文件流IO操作出错，外层，ex：" + Log.getStackTraceString(e));
                                call(onResult, RESULT_CODE_DOWNLOAD_IO_FAIL, "文件流IO操作出错");
                            }
                        }
                        //io操作结束
                        if (!ioFailed) {
                            DYLogSdk.error(TAG, "下载文件结束，读写流操作顺利，回调onResult！");
                            call(onResult, RESULT_CODE_DOWNLOAD_SUCCESS, "文件下载成功");
                        }
                    }
                });
    }

    public static String kefuFileName(String fullName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fullName}, null, patch$Redirect, true, "e71aeb5f", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // The path is dir + separator + MD5 of the base name + extension; "A.TXT(12kb)" gives base
        // "a" and ".txt", so the file is the MD5 of "a" followed by ".txt".
        String[] names = cutFileName(fullName);
        StringBuilder builder = new StringBuilder();
        builder.append(DYFileUtils.getFileDirPath());
        builder.append(File.separator);
        // With no dot in the name the base is "", so the MD5 of a fixed literal is used instead.
        if (names[0].equals("")) {
            builder.append(DYMD5Utils.getMD5("doudi"));
        } else {
            builder.append(DYMD5Utils.getMD5(names[0]));
        }
        // The "text/plain" default does not start with a dot, so a name without an extension gets
        // no suffix.
        if (names[1].startsWith(".")) {
            builder.append(names[1]);
        }
        return builder.toString();
    }

    //返回值{name：xx，type：xx}
    public static String[] cutFileName(String fullName) {
        String tmp;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fullName}, null, patch$Redirect, true, "3c242f43", new Class[]{String.class}, String[].class);
        if (result.isSupport) {
            return (String[]) result.result;
        }
        // names[0] is the base before the last dot and names[1] is the part from that dot on; with
        // no dot, the defaults "" and "text/plain" are returned unchanged.
        String[] names = new String[2];
        names[0] = "";
        names[1] = "text/plain";

        //裁剪尾巴：
        fullName = fullName.toLowerCase();
        // Lowercasing comes first, so a size tail such as "(12KB)" also matches the lowercase-only
        // pattern in cutTail.
        fullName = cutTail(fullName);
        DYLogSdk.error(TAG, "裁剪后的文件名是不是正常些了：" + fullName);
        // The last dot wins, so "a.tar.gz" gives base "a.tar" and extension ".gz".
        int index = fullName.lastIndexOf(".");
        if (index < 0) {
            return names;
        }
        tmp = fullName.substring(index).toLowerCase();
        if (TextUtils.equals(tmp, "")) {
            return names;
        } else {
            names[0] = fullName.substring(0, index);
            names[1] = tmp;
        }
        return names;
    }

    //面对这样的文件名(尾巴是文件大小的):1 (310.20kb)
    public static String cutTail(String fullName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fullName}, null, patch$Redirect, true, "86e4c33c", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // null or empty input gives "", which cutFileName then treats as having no extension.
        if (fullName == null || fullName.equals("")) {
            return "";
        }
        // Matches a parenthesised size at the very end: digits, an optional decimal part, an
        // optional k or m, then b, as in "(310.20kb)" or "(7b)"; only the bracketed part is
        // removed, so "1 (310.20kb)" becomes "1 " with its trailing space kept.
        Pattern pattern = Pattern.compile("\\(\\d+(\\.)?(\\d+)?[km]?b\\)$");
        Matcher matcher = pattern.matcher(fullName);
        if (matcher.find()) {
            DYLogSdk.error("openFileBridge", "正则捕获成功！！！");
            //值为字符串长度值
            if (matcher.end() == fullName.length()) {
                DYLogSdk.error("openFileBridge", " 结尾长度== 字符串长度");
                fullName = fullName.substring(0, matcher.start());
            }
        }
        return fullName;
    }

    public static File getFile(Context context, Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri}, null, patch$Redirect, true, "87a03c63", new Class[]{Context.class, Uri.class}, File.class);
        if (result.isSupport) {
            return (File) result.result;
        }
        // Returns null for null arguments, and also when getPathFromUri throws or returns null,
        // since new File(null) throws; the File is not checked for existence.
        if (context == null || uri == null) {
            return null;
        }
        DYLogSdk.info(TAG, "uri看一眼：" + uri);
        try {
            String filePath = DYFileUtils.getPathFromUri(context, uri);
            File file = new File(filePath);
            return file;
        } catch (Exception e) {
            DYLogSdk.error(TAG, "读取文件出现问题：" + Log.getStackTraceString(e));
            return null;
        }
    }

    public static File getCurrFile(String fullName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fullName}, null, patch$Redirect, true, "88f63262", new Class[]{String.class}, File.class);
        if (result.isSupport) {
            return (File) result.result;
        }
        // Returns null for a null or empty name; otherwise the File only mirrors the path
        // downloadFile writes and may not exist yet.
        if (fullName == null || fullName.equals("")) {
            return null;
        }
        File file = new File(kefuFileName(fullName));
        return file;
    }

    public static String getFileMIMEType(String fullName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fullName}, null, patch$Redirect, true, "b5876c33", new Class[]{String.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        // Looks up the type by the name's extension in the platform's file-name map; an unknown
        // extension falls back to application/octet-stream.
        String mime = URLConnection.getFileNameMap().getContentTypeFor(fullName);
        if (mime == null) {
            //默认二进制流类型
            mime = "application/octet-stream";
        }
        return mime;
    }

    public static void call(final DYBridgeCallback onResult, int code, String info) {
        if (PatchProxy.proxy(new Object[]{onResult, new Integer(code), info}, null, patch$Redirect, true, "b65e78ab", new Class[]{DYBridgeCallback.class, Integer.TYPE, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // A null callback is ignored; a success or a failure is delivered through onSuccess as
        // {"code": int, "message": info}.
        if (onResult != null) {
            JSONObject object = new JSONObject();
            object.put("code", code);
            object.put("message", info);
            onResult.onSuccess(object);
        }
    }

    public interface DownloadFile {
        PatchRedirect patch$Redirect = null;

        @Streaming
        @GET()
        Observable<ResponseBody> download(@Url String url);
    }
}
