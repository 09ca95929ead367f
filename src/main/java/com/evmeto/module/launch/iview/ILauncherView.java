/*
 * View contract for the launch page, adding to MvpView a Context and calls that show and hide that
 * page.
 */
package com.evmeto.module.launch.iview;

import android.content.Context;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.module.base.mvp.MvpView;

// 启动页相关的view
public interface ILauncherView extends MvpView {
    PatchRedirect patchRedirect = null;

    public Context getContext();
    public void showLaunchPage();
    public void hideLaunchPage();
}
