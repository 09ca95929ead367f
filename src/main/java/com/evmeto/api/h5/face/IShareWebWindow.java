/*
 * Configure-then-show contract: set the share type, image and window style, then call show to
 * display the window.
 */
package com.evmeto.api.h5.face;

import android.graphics.Bitmap;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IShareWebWindow {
    public static PatchRedirect patch$Redirect = null;

    /*分享类型*/
    void setShareType(int type);

    /*分享图片*/
    void setShareImage(Bitmap bitmap);

    /*弹出窗口样式*/
    void setWindowStyle(int style);

    /*显示窗口*/
    void show();
}
