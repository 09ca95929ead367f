/*
 * Implements the H5 module's provider interface and is registered through @Route. Launch calls
 * build a params bundle and start WebViewActivity, WebViewDialog or WebViewFragment, while url
 * calls delegate to MH5APIHelper. Several methods act on the screen passed as context and do
 * something only when it is a WebViewActivity. This lets the bridge drive the open page's back
 * button, title, right items and exit; any other context makes those calls no-ops.
 */
package com.evmeto.module.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evmeto.api.h5.IModuleH5Provider;
import com.evmeto.api.h5.face.IWebFragment;
import com.evmeto.api.h5.face.IWebViewDialog;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.h5.launcher.H5DialogParmasBuilder;
import com.evmeto.api.h5.launcher.H5FragParamsBuilder;
import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.module.base.js.DYJavaScriptInterface;
import com.evmeto.module.base.js.JsSaveImgBean;
import com.evmeto.module.h5.basic.WebViewActivity;
import com.evmeto.module.h5.basic.WebViewDialog;
import com.evmeto.module.h5.basic.WebViewFragment;
import com.evmeto.module.h5.faceverify.H5FaceVerifyActivity;
import com.evmeto.sdk.net.bean.SdkNetParameterBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The H5 module's provider: opens the H5 screens and builds their urls for the rest of the app.
 * The bridge's container calls (WebView.bindBackEvent, setTitle, ...) reach the open
 * WebViewActivity through the methods MBridgeProviderUtils maps them to.
 */
@Route
public class ModuleH5Provider implements IModuleH5Provider {
    private static final String TAG = "ModuleH5Provider";

    /**
     * WebView.unBindBackEvent: the page gives the back button back to the app.
     */
    @Override
    public void preloadH5(Context context) {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).clearBackListener();
        }
    }

    /**
     * WebView.exit: the page closes its screen.
     */
    @Override
    public void clearH5Cache(Context context) {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).exit();
        }
    }

    /**
     * Router.openFaceVerify: the face-verification page.
     */
    @Override
    public void loadH5Page(Context context, String url) {
        H5FaceVerifyActivity.launch(context, url);
    }

    /**
     * WebView.setTitle: the page's title, kept over later page titles.
     */
    @Override
    public void openH5Url(Context context, String url) {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).setTitleLocked(url);
        }
    }

    /**
     * WebView.setRightItems: the page picks the toolbar's right items ("share", "refresh", "more",
     * "none").
     */
    @Override
    public void openH5Share(Context context, String url) {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).handleRightButtonType(url);
        }
    }

    @Override
    public String buildH5Url(String url, boolean isMobile) {
        // isMobile is the device-info switch: true appends client_sys and app_version after the
        // page id path.
        return MH5APIHelper.buildH5Url(url, isMobile);
    }

    @Override
    public String buildH5UrlWithParams(String url, boolean isMobile, Map<String, String> paramsMap) {
        // Map entries become query parameters in the map's iteration order; a null map yields the
        // bare page url.
        List<SdkNetParameterBean> params = new ArrayList<>();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                params.add(new SdkNetParameterBean(entry.getKey(), entry.getValue()));
            }
        }
        // An empty array still goes through buildH5Url, which then adds only the device info, if
        // requested.
        return MH5APIHelper.buildH5Url(url, isMobile, params.toArray(new SdkNetParameterBean[0]));
    }

    @Override
    public void openH5Activity(Activity activity, Map map) {
        // The builder carries only the ext map; no url or title is set here.
        WebViewActivity.start(activity, new H5ActParamsBuilder().setExtMap(map));
    }

    /**
     * WebView.bindBackEvent: the page takes the back button.
     */
    @Override
    public void showH5View(Context context, View.OnClickListener onDismissListener) {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).setBackClickListener(onDismissListener);
        }
    }

    /**
     * WebView.setRightButton: the page's right button, with its title and click.
     */
    @Override
    public void showH5Dialog(Context context, String url, View.OnClickListener onDismissListener) {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).setRightButton(url, onDismissListener);
        }
    }

    /**
     * WebView.bindShareEvent: the page takes the share item of the more popup.
     */
    @Override
    public void showH5Popup(Context context, View.OnClickListener onDismissListener) {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).setRightClickListener(onDismissListener);
        }
    }

    /**
     * The nine-grid verification page is the verification SDK's; no H5 page of this module
     * serves it.
     */
    @Override
    public void openH5Fragment(FragmentActivity activity, HashMap map) {
        MasterLog.verbose(TAG, "openH5Fragment: no page for", map);
    }

    @Override
    public void startH5ActivityWithParams(Context context, H5ActParamsBuilder builder) {
        // The caller's builder is passed on as is, so its url, title and flags decide the launched
        // page.
        WebViewActivity.start(context, builder);
    }

    @Override
    public IWebViewDialog createWebViewDialog(Context context, H5DialogParmasBuilder dialogParmasBuilder) {
        // The dialog's side reads the builder's settings through WebDialogAttr.
        return WebViewDialog.showDialog(context, dialogParmasBuilder);
    }

    @Override
    public IWebFragment createWebFragment(H5FragParamsBuilder fragParmasBuilder) {
        // The fragment reads the builder's settings through WebFragAttr.
        return WebViewFragment.newInstance(fragParmasBuilder);
    }

    @Override
    public void openH5WithCode(Context context, String url, int requestCode) {
        // The intent carries only the url from a fresh builder, so every other launch flag takes
        // the builder's defaults.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(new H5ActParamsBuilder().setUrl(url).build());
        // Only an Activity can receive the result for requestCode. From any other context the page
        // starts in a new task and no result comes back, because starting an activity from a
        // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void closeH5Activity(Activity activity) {
        // Activities other than WebViewActivity are left open.
        if (activity instanceof WebViewActivity) {
            activity.finish();
        }
    }

    @Override
    public void saveImage(Context context, String img, int type) {
        // Wraps the type and the image string in a JsSaveImgBean and saves through
        // DYJavaScriptInterface's shared routine, with its flag set to true.
        DYJavaScriptInterface.saveImageByType(context, new JsSaveImgBean(type, img), true);
    }
}
