/*
 * Uploads a cover image file as a multipart form to a fixed endpoint and reports the outcome to a
 * bridge callback. requestForUploadCover subscribes to the Observable from uploadCoverInternal,
 * which builds the form from one part made by prepareFilePart and sends it with the mobile API
 * host and the current user's token. Server text is parsed as JSON before it reaches the callback.
 */
package com.evmeto.module.bridge.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber;
import com.orhanobut.logger.MasterLog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * @Description 上传封面帮助类
 */

public class UploadHelper {
    public static PatchRedirect patch$Redirect;

    /**
     * POSTs the multipart body to a fixed path, with host and token sent as query parameters.
     */
    public interface UploadApi {
        PatchRedirect patch$Redirect = null;

        @POST("/mgapi/vodnc/center/uploadVideoPic")
        Observable<String> uploadCover(@Query("host") String host, @Query("token") String token, @Body RequestBody requestBody);
    }

    public static void requestForUploadCover(String path, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{path, callback}, null, patch$Redirect, true, "bc7ad0cd", new Class[]{String.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // The request starts on subscribe; a null callback is tolerated in both result paths.
        uploadCoverInternal(path).subscribe(new APISubscriber<String>() {
            public static PatchRedirect patch$Redirect;

            @Override
            public void onError(int errorCode, String message, Throwable t) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message, t}, this, patch$Redirect, false, "c9c97328", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.debug("jdoe", "onError code" + errorCode + " message=" + message);
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
            }

            @Override
            public void onNext(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, patch$Redirect, false, "37834816", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.debug("jdoe", "result=" + result);
                try {
                    // If the reply is not valid JSON the exception is only printed, and the
                    // callback receives neither success nor error.
                    JSONObject resultJson = JSON.parseObject(result);
                    if (callback != null) {
                        callback.onSuccess(resultJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static Observable<String> uploadCoverInternal(String filePath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filePath}, null, patch$Redirect, true, "5a928a10", new Class[]{String.class}, Observable.class);
        if (proxy.isSupport) {
            return (Observable) proxy.result;
        }
        // A missing file is only logged; the request is still built from the same path.
        File file = new File(filePath);
        if (!file.exists()) {
            MasterLog.debug("jdoe", "uploadCoverInternal file not exit");
        }
        // Form-type multipart body holding a single part named "file".
        MultipartBody.Builder builderBody = new
                MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(prepareFilePart("file", filePath));
        return ServiceGenerator.createService(UploadApi.class).uploadCover(DYHostAPI.mobileApiHost, UserBox.getUserInfoApi().getToken(), builderBody.build());
    }

    public static MultipartBody.Part prepareFilePart(String fileUrlFlag, String filePath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{fileUrlFlag, filePath}, null, patch$Redirect, true, "73075ee6", new Class[]{String.class, String.class}, MultipartBody.Part.class);
        if (proxy.isSupport) {
            return (MultipartBody.Part) proxy.result;
        }
        File file = new File(filePath);
        // The part is always labelled image/jpg whatever the file's extension, and its filename is
        // the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        return MultipartBody.Part.createFormData(fileUrlFlag, file.getName(), requestBody);
    }
}
