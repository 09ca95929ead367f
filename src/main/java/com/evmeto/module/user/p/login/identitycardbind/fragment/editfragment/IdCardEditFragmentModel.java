/*
 * Sends the two identity-card photos and the filled-in card details to the mobile API host, with
 * the current user's token on each request. Each photo upload reads a file from disk, wraps it in
 * a one-part multipart form, waits at most timeoutSeconds and passes a server error or the parsed
 * bean to the caller's callback. The commit call sends plain fields with no timeout and, on
 * success, hands back the bean it was given. Every subscription is handed to the base model
 * through addSubscription.
 */
package com.evmeto.module.user.p.login.identitycardbind.fragment.editfragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvpextends.BaseModel;
import com.evmeto.module.base.mvpextends.LoadDataCallback;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.module.user.p.login.identitycardbind.api.IdentityCardApi;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentCommitBean;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardBackBean;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardFrontBean;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.callback.APISubscriber2;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Subscription;

public class IdCardEditFragmentModel extends BaseModel<String> {
    public static PatchRedirect patchRedirect;
    /**
     * Applies to the two photo uploads only; commitIdentity sets no timeout.
     */
    public final static int timeoutSeconds = 20;

    @Override
    public void loadData(Map<String, String> params, LoadDataCallback<String> callback) {

    }

    public void uploadBackPhoto(String compressForamt, String uploadPath, final LoadDataCallback<IdentityCardBackBean> callback) {
        IdentityCardApi idCardApi = ServiceGenerator.createService(IdentityCardApi.class);

        // Built before the token lookup, so the file and format decide the body and the account
        // decides the header.
        MultipartBody multipartBody = createPhotoPart(compressForamt, uploadPath);

        // The token is read again on every call, so a token that changed since the last request is
        // the one sent.
        String token = UserBox.getUserInfoApi().getToken();

        // If no response arrives within timeoutSeconds, the stream ends with a timeout error
        // instead of waiting on.
        Subscription subscription = idCardApi.uploadBack(DYHostAPI.mobileApiHost, token, multipartBody)
                .timeout(timeoutSeconds, TimeUnit.SECONDS)
                .subscribe(new APISubscriber2<IdentityCardBackBean>() {
                    @Override
                    public void onServerError(int code, String error, String t) {
                        // Code, message and details go to the callback unchanged.
                        callback.onError(code, error, t);
                    }

                    @Override
                    public void onNext(IdentityCardBackBean identityCardBackBean) {
                        callback.onSuccess(identityCardBackBean);
                    }
                });

        // Registered with the base model so it is not left as a loose subscription.
        addSubscription(subscription);
    }

    public void uploadFrontPhoto(String compressForamt, String uploadPath, final LoadDataCallback<IdentityCardFrontBean> callback) {
        IdentityCardApi idCardApi = ServiceGenerator.createService(IdentityCardApi.class);

        MultipartBody multipartBody = createPhotoPart(compressForamt, uploadPath);

        String token = UserBox.getUserInfoApi().getToken();

        // Same flow as the back upload, but through uploadFront and parsed into the front bean
        // type.
        Subscription subscription = idCardApi.uploadFront(DYHostAPI.mobileApiHost, token, multipartBody)
                .timeout(timeoutSeconds, TimeUnit.SECONDS)
                .subscribe(new APISubscriber2<IdentityCardFrontBean>() {
                    @Override
                    public void onServerError(int code, String error, String t) {
                        callback.onError(code, error, t);
                    }

                    @Override
                    public void onNext(IdentityCardFrontBean identityCardBackBean) {
                        callback.onSuccess(identityCardBackBean);
                    }
                });

        addSubscription(subscription);
    }


    private MultipartBody createPhotoPart(String compressForamt, String uploadPath) {
        File mFile = new File(uploadPath);

        // The format string becomes the image subtype, e.g. "png" gives the media type image/png.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/" + compressForamt), mFile);

        // The form field is always named "photo"; the file name is the last path segment, e.g.
        // /sdcard/card.jpg sends card.jpg.
        MultipartBody.Part part = MultipartBody.Part.createFormData("photo", mFile.getName(), requestBody);

        // FORM makes the body multipart/form-data, which the single photo part is sent as.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addPart(part) //img
                .build();
        return multipartBody;
    }

    public void commitIdentity(final IdentCommitBean commitBean, final LoadDataCallback<IdentCommitBean> callback) {
        // Returns without calling the callback, so the caller hears nothing back in this case.
        if (commitBean == null || callback == null) {
            return;
        }
        IdentityCardApi idCardApi = ServiceGenerator.createService(IdentityCardApi.class);

        String token = UserBox.getUserInfoApi().getToken();

        // The six fields go in this order: front id, back id, name, number, expiry, address.
        Subscription subscription = idCardApi.submitIdentityCard(DYHostAPI.mobileApiHost, token,
                commitBean.photoFrontId, commitBean.photoBackId, commitBean.name, commitBean.identNo, commitBean.expireData, commitBean.identAddr)
                .subscribe(new APISubscriber2<String>() {
                    @Override
                    public void onServerError(int code, String error, String t) {
                        callback.onError(code, error, t);
                    }

                    @Override
                    public void onNext(String identCommitBean) {
                        // The server's string is ignored; success reports the same bean the caller
                        // passed in.
                        callback.onSuccess(commitBean);
                    }
                });

        addSubscription(subscription);
    }
}
