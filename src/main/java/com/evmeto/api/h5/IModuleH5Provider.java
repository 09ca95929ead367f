package com.evmeto.api.h5;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.api.h5.face.IWebFragment;
import com.evmeto.api.h5.face.IWebViewDialog;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.h5.launcher.H5DialogParmasBuilder;
import com.evmeto.api.h5.launcher.H5FragParamsBuilder;
import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.lib.huskar.base.PatchRedirect;

import java.util.HashMap;
import java.util.Map;

/**
 * webview在componnet的对外接口
 */

public interface IModuleH5Provider extends IDYProvider {
    /**
     * Interface fields are implicitly static final, so this is always null.
     */
    public static PatchRedirect patch$Redirect = null;

    /**
     * 初始化Web服务
     */
    void preloadH5(Context context);

    void clearH5Cache(Context context);

    /**
     * 使用WebView显示页面
     */
    void loadH5Page(Context context, String url);

    /**
     * 使用系统应用打开网页
     */
    void openH5Url(Context context, String url);

    /**
     * 分享调用
     */
    void openH5Share(Context context, String url);

    /**
     * 解析链接
     */
    String buildH5Url(String url, boolean isMobile);

    /**
     * Same inputs as buildH5Url, plus a map of extra string parameters.
     */
    String buildH5UrlWithParams(String url, boolean isMobile, Map<String, String> paramsMap);

    /**
     * Raw Map: the interface fixes neither key nor value types.
     */
    void openH5Activity(final Activity activity, Map map);

    /**
     * show a view mainly data is url
     */
    void showH5View(final Context context, final View.OnClickListener onDismissListener);

    /**
     * show a dialog mainly data is url
     */
    void showH5Dialog(final Context context, String url, final View.OnClickListener onDismissListener);

    /**
     * show popup view mainly data is url
     */
    void showH5Popup(final Context context, final View.OnClickListener onDismissListener);

    /**
     * open a fragment
     */
    void openH5Fragment(FragmentActivity activity, HashMap map);

    /**
     * Launch options travel in the builder, the same type IH5JumpManagerNew.openH5Activity takes.
     */
    void startH5ActivityWithParams(Context context, H5ActParamsBuilder builder);

    /**
     * show a dialog with props
     */
    IWebViewDialog createWebViewDialog(Context context, H5DialogParmasBuilder dialogParmasBuilder);

    /**
     * open a fragment with props
     */
    IWebFragment createWebFragment(H5FragParamsBuilder fragParmasBuilder);

    /**
     * open url with code
     */
    void openH5WithCode(final Context context, final String url, final int requestCode);

    /**
     * 关闭WebView
     */
    void closeH5Activity(final Activity activity);

    /**
     * 保存图片到相册 (type 0: url, 1: base64), the result is posted as a SaveImageEvent
     */
    void saveImage(Context context, String img, int type);
}
