/*
 * Shows a half-screen H5 page as a DialogFragment whose layout hosts a WebViewFragment. showDialog
 * or newInstance put the builder's bundle into the arguments. onCreate turns those arguments into
 * a WebDialogAttr, fetches the JS handler and picks a style by orientation; onViewCreated binds
 * the child fragment, and onStart sizes and places the window. The dialog registers with EventBus
 * in onCreate and unregisters in onDismiss, so a CloseHalfWebViewEvent closes it in between. The
 * showing flag is set after show and cleared on dismiss, and a change of orientation after start
 * closes the dialog instead of laying it out again.
 */
package com.evmeto.module.h5.basic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmeto.R;
import com.evmeto.api.h5.event.CloseHalfWebViewEvent;
import com.evmeto.api.h5.face.IWebViewDialog;
import com.evmeto.api.h5.launcher.H5DialogParmasBuilder;
import com.evmeto.api.h5.launcher.utils.JsHandlerPool;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.module.h5.basic.callback.IDialogCallback;
import com.evmeto.module.h5.basic.callback.IH5RoomCallback;
import com.evmeto.module.h5.basic.params.WebDialogAttr;
import com.evmeto.module.h5.basic.utils.H5DebugUtil;
import com.evmeto.module.h5.basic.utils.ParamsTransFormUtil;
import com.evmeto.module.h5.basic.utils.WhiteClassCheckUtil;
import com.evmeto.sdk.net.DYNetTime;
import com.facebook.react.bridge.UiThreadUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 半屏H5弹窗，内嵌 {@link WebViewFragment}
 */
public class WebViewDialog extends DialogFragment implements IWebViewDialog, IH5RoomCallback, IDialogCallback {
    public static final String TAG = "WebViewDialog";

    /**
     * Orientation read once in onCreate; it picks the style and the branch taken in
     * updateWindowLayout, and later rotations do not change it.
     */
    public boolean isLandscape;
    /**
     * Orientation recorded at the end of each onStart; onConfigurationChanged compares the new
     * orientation against it.
     */
    public boolean wasLandscape;
    public ProgressWebView.IjsHandler jsHandler;
    public WebDialogAttr attr;
    /**
     * Set true right after super.show and false in onDismiss; both isDialogShowing and
     * isDialogShowing2 return it.
     */
    public boolean showing;
    /**
     * Keys added by showPermissionDialog without duplicates and removed by showChooserDialog.
     */
    public final List<String> registeredNames = new ArrayList<>();
    public DialogInterface.OnDismissListener dismissListener;


    /**
     * Only stores the arguments; the caller must show the dialog, whereas showDialog also shows
     * it.
     */
    public static WebViewDialog newInstance(H5DialogParmasBuilder builder) {
        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(builder.build());
        return dialog;
    }

    // 嵌套fragment
    private void setupView(View root) {
        // bindWebFragment reads attr and jsHandler, which onCreate fills before onViewCreated
        // runs.
        bindWebFragment(root);
        // 白名单校验
        WhiteClassCheckUtil.checkDialogFragment(this);
    }

    /**
     * 启用沉浸式模式，隐藏导航栏
     */
    public void applyImmersiveMode() {
        // Returns quietly when the dialog, its window or its decor view does not exist yet.
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        if (window.getDecorView() == null) {
            return;
        }
        // 隐藏导航栏
        if (window.getDecorView().getSystemUiVisibility() != (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    public boolean isDialogShowing2() {
        return showing;
    }

    public void updateWindowLayout() {
        // Called from onStart, after super.onStart has created the dialog, so getDialog() is
        // expected to be non-null here.
        Window window = getDialog().getWindow();
        if (window != null) {
            //(1)透明背景、去除内边距
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            window.getDecorView().setPadding(0, 0, 0, 0);
            //(2)窗口位置、大小的设置
            WindowManager.LayoutParams lp = window.getAttributes();
            int screenWidth = DYWindowUtils.getDisplayWidth();
            int screenHeight = DYWindowUtils.getDisplayHeight();
            // Landscape fills the height at the bottom-right edge, and the width is a share of the
            // height; e.g. height 1080 with sizeRatio 0.5 gives width 540, otherwise attr.width or
            // 350dp.
            if (isLandscape) {//横屏
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                lp.height = screenHeight;
                if (attr.sizeRatio > 0) {
                    lp.width = (int) (screenHeight * attr.sizeRatio);
                } else {
                    lp.width = attr.width > 0 ? attr.width : DYDensityUtils.dip2px(350f);
                }
                applyImmersiveMode();
                // Each system UI visibility change, such as bars reappearing, runs
                // applyImmersiveMode again to hide them.
                window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        applyImmersiveMode();
                    }
                });
            } else {//竖屏
                // Portrait fills the width at the bottom, and height takes attr.height first, then
                // width times sizeRatio, then 65% of the screen minus the status bar; e.g. 2340
                // minus 80 gives 2260, times 0.65 is 1469.
                lp.gravity = Gravity.BOTTOM;
                lp.width = screenWidth;
                if (attr.height > 0) {
                    lp.height = attr.height;
                } else if (attr.sizeRatio > 0) {
                    lp.height = (int) (screenWidth * attr.sizeRatio);
                } else {
                    lp.height = (int) ((screenHeight - DYWindowUtils.getStatusBarResourceHeight()) * 0.65);
                }
                // Whichever height was chosen, the navigation bar height is added on top when the
                // activity has one.
                if (DYWindowUtils.hasNavigationBar(DYActivityUtils.getActivity(getContext()))) {
                    lp.height += DYWindowUtils.getNavigationBarHeight(DYActivityUtils.getActivity(getContext()));
                }
            }
            window.setAttributes(lp);

            //(3)背景变暗设置
            if (this.attr.dimAmount > 0) {
                // Dimming applies only for a positive dimAmount; the flag is ORed into the live
                // attributes and setDimAmount then applies the amount.
                window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setDimAmount(this.attr.dimAmount);
            }
        }
    }

    @Override
    public void dismiss() {
        // super.dismiss can throw IllegalStateException once state has been saved; the error is
        // printed and dismissal is skipped.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissDialog2() {
        // Dismisses on the calling thread with state loss allowed, ignoring any error silently.
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes only when the orientation crosses from the one recorded at the last onStart; e.g.
        // wasLandscape false and a new LANDSCAPE dismisses, while an unchanged orientation keeps
        // the dialog open.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !wasLandscape
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && wasLandscape) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are expected to be the bundle built by H5DialogParmasBuilder.
        attr = new WebDialogAttr(getArguments());
        // The handler is fetched by the id stored in the arguments and later passed into the
        // WebViewFragment params.
        jsHandler = JsHandlerPool.removeHandler(attr.jsHandlerId);
        isLandscape = DYWindowUtils.isLandscape();
        setStyle(STYLE_NORMAL, isLandscape ? R.style.h5dialog_style_landscape : R.style.h5dialog_style_portrait);
        // Pairs with the unregister in onDismiss; onEventMainThread is the EventBus callback.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain R.id.root_dialog_view, which bindWebFragment fills.
        return inflater.inflate(R.layout.dialog_h5_basic_container, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs in order: stop events, notify the external listener, clear the showing flag, then
        // reset the debug timing in H5DebugUtil.
        EventBus.getDefault().unregister(this);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        showing = false;
        if (!wasLandscape && !TextUtils.isEmpty(attr.getUrl())) {
        }
        if (registeredNames != null && !registeredNames.isEmpty()) {

        }
        H5DebugUtil.reset();
    }

    /**
     * EventBus delivers CloseHalfWebViewEvent here on the main thread while registered.
     */
    public void onEventMainThread(CloseHalfWebViewEvent event) {
        dismiss();
    }

    @Override
    public void onStart() {
        try {
            // super.onStart shows the window while it is not focusable, and focus is enabled again
            // right after; failures of either step are ignored.
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {

        }
        super.onStart();
        try {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception e) {

        }
        // Layout runs after super.onStart so the window exists, and the orientation is recorded
        // last for onConfigurationChanged.
        updateWindowLayout();
        wasLandscape = DYWindowUtils.isLandscape();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view);
    }

    @Override
    public void onRoomRefresh() {
        // The callback may arrive off the UI thread, so dismissal is posted there and happens only
        // when closeOnRoomRefresh is set.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (attr.closeOnRoomRefresh) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Logs the time elapsed since the start logged by showDialog.
        DYLogSdk.info("debugH5", "弹窗实例创建完毕，开始展示弹窗" + H5DebugUtil.formatStageElapsed(DYNetTime.getServerTimeMillis()));
        super.show(manager, tag);
        // show only commits a transaction, so the flag becomes true before the window is actually
        // visible.
        showing = true;
    }

    @Override
    public boolean isDialogShowing() {
        return showing;
    }

    /**
     * Always returns the new dialog, but shows it only when the context resolves to a live
     * FragmentActivity; it shows directly on the main thread, otherwise posts to the UI thread,
     * and swallows errors from show.
     */
    public static WebViewDialog showDialog(Context context, H5DialogParmasBuilder builder) {
        H5DebugUtil.logLoadStart(DYNetTime.getServerTimeMillis());
        final WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(builder.build());
        Activity activity = DYActivityUtils.getActivity(context);
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && activity instanceof FragmentActivity) {
            final FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                try {
                    dialog.show(fragmentManager, TAG);
                } catch (Exception e) {

                }
            } else {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.show(fragmentManager, TAG);
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
        return dialog;
    }

    @Override
    public void dismissDialog() {
        // Posts to the host activity's UI thread, so the dialog must still be attached when this
        // is called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The half-screen page shows no download progress of its own.
     */
    @Override
    public void showProgressDialog(int fileSize, int currentSize) {
    }

    @Override
    public void showChooserDialog(String[] keys) {
        // Removes each given key from registeredNames.
        for (String key : keys) {
            if (registeredNames != null) {
                registeredNames.remove(key);
            }
        }
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void showPermissionDialog(String[] keys) {

        // Adds each key not already present, keeping registeredNames free of duplicates.
        for (String key : keys) {
            if (registeredNames != null && !registeredNames.contains(key)) {
                registeredNames.add(key);
            }
        }
    }

    public void bindWebFragment(View root) {
        DYLogSdk.info("debugH5", "开始绑定H5 Fragment：" + H5DebugUtil.formatStageElapsed(DYNetTime.getServerTimeMillis()));
        // The child page gets params built from attr and the handler, and reports back through
        // this dialog as its IDialogCallback.
        WebViewFragment webViewFragment = WebViewFragment.newInstance(ParamsTransFormUtil.toParamsBuilder(attr, jsHandler));
        webViewFragment.setDialogCallback(this);
        if (attr.transparentDecor) {
            Rect rectgle = new Rect();
            Window window = getDialog().getWindow();
            View windowDecorView = window.getDecorView();
            windowDecorView.getWindowVisibleDisplayFrame(rectgle);
            // With transparentDecor, the decor background is set to colour 0, which is fully
            // transparent.
            windowDecorView.setBackgroundColor(0);
        }

        // The child fragment manager ties the WebViewFragment to this dialog's lifecycle; commit
        // runs asynchronously.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction tran = fragmentManager.beginTransaction();
        tran.replace(R.id.root_dialog_view, webViewFragment, "WebViewFragment");
        tran.commit();
        DYLogSdk.info("debugH5", "H5 Fragment绑定完毕：" + H5DebugUtil.formatStageElapsed(DYNetTime.getServerTimeMillis()));
    }

    /**
     * Room status, event and tick callbacks have no effect on this dialog.
     */
    public void onRoomStatusChange(int type, int value) {
    }

    @Override
    public void onRoomEvent(String evType, String jsonContent) {
    }

    @Override
    public void onRoomTick() {

    }


}
