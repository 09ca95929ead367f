/*
 * Lists the screen calls the ID-card edit presenter makes: showLoading before each request, then
 * one result or error method and hideLoading2 once a response arrives while the view is still
 * attached.
 */
package com.evmeto.module.user.p.login.identitycardbind.fragment.editfragment;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvpextends.BaseContract;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentCommitBean;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardBackBean;
import com.evmeto.module.user.p.login.identitycardbind.bean.IdentityCardFrontBean;

public interface IdCardEditFragmentView extends BaseContract.IBaseView {
    public static PatchRedirect patchRedirect = null;
    /**
     * filePath is the local path of the photo that was uploaded.
     */
    void showBackCardResult(IdentityCardBackBean backBean, String filePath);

    void showFrontCardResult(IdentityCardFrontBean frontBean, String filePath);

    void showCommitResult(IdentCommitBean commitBean);

    /**
     * Used by both the front and the back photo uploads.
     */
    void showUploadError(int code, String msg, String details);

    void showCommitError(int code, String msg, String details);

    void showLoading();

    /**
     * Called after the result or error method, never before it.
     */
    void hideLoading2();

}
