/*
 * Presenter for the final binding screen with no logic of its own; it only fixes the view type to
 * IVerifyBindView.
 */
package com.evmeto.module.user.p.login.changemobile;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpRxPresenter;

/**
 * 最后完成绑定界面，逻辑
 */
public class VerifyBindPresenter extends MvpRxPresenter<IVerifyBindView> {
    public static PatchRedirect patchRedirect;
}
