/*
 * IDYProvider service contract that other code calls to refresh the home screen, open pages by
 * jump URL with or without a tab switch, enter or show home, and check whether home is showing.
 */
package com.evmeto.api.home;

import android.content.Context;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IModuleHomeProvider extends IDYProvider {
    public static PatchRedirect patchRedirect = null;
    //刷新主页
    void refreshHome(Context context, boolean isRefresh);
    //打开页面
    void openPage(Context context, String jumpUrl);
    void openPageWithFlag(Context context, String jumpUrl, boolean isSwitchTab);
    void enterHomeTab(Context context);
    void showHome(Context context);
    //判断首页是否已经显示
    boolean isHomeShowing();
}
