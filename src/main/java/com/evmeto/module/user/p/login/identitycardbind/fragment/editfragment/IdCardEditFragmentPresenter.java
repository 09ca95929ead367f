/*
 * Links the ID-card edit view to IdCardEditFragmentModel. Each public action shows loading, calls
 * the matching model method and, when its callback fires, sends the result or error to the view
 * and then hides loading. A callback that arrives after the view has detached is dropped. Upload
 * results are passed on with the local file path, so the view can match the server's answer to the
 * image it sent. An action does nothing at all when no view is attached or the model is null.
 */
package com.evmeto.module.user.p.login.identitycardbind.fragment.editfragment;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvpextends.BasePresenter;
import com.evmeto.module.base.mvpextends.LoadDataCallback;
import com.evmeto.module.base.mvpextends.params.PageParams;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentCommitBean;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardBackBean;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardFrontBean;

import java.util.Map;

public class IdCardEditFragmentPresenter extends BasePresenter {
    public static PatchRedirect patchRedirect;

    public IdCardEditFragmentPresenter(PageParams params) {
        super(params);
    }

    @Override
    public IdCardEditFragmentModel createModel() {
        return new IdCardEditFragmentModel();
    }

    public int getStatusCode(String response) {
        // Returns 0 for every response, whatever it contains.
        return 0;
    }

    @Override
    public Map<String, String> getRequestParams() {
        return null;
    }

    @Override
    public int getDataCount(Object data) {
        return getStatusCode((String) data);
    }

    public void uploadBackPhoto(String compressFormat, final String uploadPath) {
        // Without a view there is nothing to show, so the upload is never started.
        if (isViewAttached() && model != null) {
            ((IdCardEditFragmentView) getView()).showLoading();
            ((IdCardEditFragmentModel) model).uploadBackPhoto(compressFormat, uploadPath, new LoadDataCallback<IdentityCardBackBean>() {
                @Override
                public void onSuccess(@Nullable IdentityCardBackBean identityCardBackBean) {
                    // Checked again because the callback runs later, when the fragment may already
                    // have detached.
                    if (isViewAttached()) {
                        ((IdCardEditFragmentView) getView()).showBackCardResult(identityCardBackBean, uploadPath);
                        ((IdCardEditFragmentView) getView()).hideLoading2();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg, String errorDetails) {
                    if (isViewAttached()) {
                        ((IdCardEditFragmentView) getView()).showUploadError(errorCode, errorMsg, errorDetails);
                        ((IdCardEditFragmentView) getView()).hideLoading2();
                    }
                }

            });
        }
    }
    public void uploadFrontPhoto(String compressFormat, final String uploadPath) {
        if (isViewAttached() && model != null) {
            ((IdCardEditFragmentView) getView()).showLoading();
            ((IdCardEditFragmentModel) model).uploadFrontPhoto(compressFormat, uploadPath, new LoadDataCallback<IdentityCardFrontBean>() {
                @Override
                public void onSuccess(@Nullable IdentityCardFrontBean identityCardFrontBean) {
                    // Same re-check as the back upload before touching the view.
                    if (isViewAttached()) {
                        ((IdCardEditFragmentView) getView()).showFrontCardResult(identityCardFrontBean, uploadPath);
                        ((IdCardEditFragmentView) getView()).hideLoading2();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg, String errorDetails) {
                    if (isViewAttached()) {
                        ((IdCardEditFragmentView) getView()).showUploadError(errorCode, errorMsg, errorDetails);
                        ((IdCardEditFragmentView) getView()).hideLoading2();
                    }
                }
            });
        }
    }

    public void submitIdentity(final IdentCommitBean commitBean) {
        if (isViewAttached() && model != null) {
            ((IdCardEditFragmentView) getView()).showLoading();
            ((IdCardEditFragmentModel) model).commitIdentity(commitBean, new LoadDataCallback<IdentCommitBean>() {
                @Override
                public void onSuccess(@Nullable IdentCommitBean identCommitBean) {
                    if (isViewAttached()) {
                        ((IdCardEditFragmentView) getView()).showCommitResult(identCommitBean);
                        ((IdCardEditFragmentView) getView()).hideLoading2();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg, String errorDetails) {
                    if (isViewAttached()) {
                        ((IdCardEditFragmentView) getView()).showCommitError(errorCode, errorMsg, errorDetails);
                        ((IdCardEditFragmentView) getView()).hideLoading2();
                    }
                }
            });
        }
    }
}
