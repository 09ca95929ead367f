/*
 * Shows a share panel as a dialog, either sliding up from the bottom or centered, with a grid of
 * share platforms and optional title, copy-link row, header view and body view. Builder gathers
 * settings and build copies them into a new dialog, but no view exists until onCreate runs
 * initLayout. initLayout inflates a layout chosen by dialogType, sizes the window, binds views,
 * fills the bottom-only parts and then the share grid and body. A platform tap goes to the
 * caller's click listener when one is set; otherwise shareTo builds a DYShareApi request from
 * IShareContent and relays status events to the caller's callback. Every method first calls
 * PatchProxy.proxy and returns early when the result reports support.
 */
package com.evmeto.sdk.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.secure.ClipboardUtil;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.R;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CommonShareDialog extends Dialog {

    /**
     * Passed to every PatchProxy.proxy call in the dialog's methods; a method runs its own body
     * only when the returned result's isSupport is false.
     */
    public static PatchRedirect patchRedirect;

    public static final int TYPE_CENTER = 1; //屏幕中间样式
    public static final int TYPE_BOTTOM = 2; //底部弹出样式(默认)

    /**
     * 分享唤起方
     */
    private String shareSource;
    /**
     * 分享类型
     */
    private String sType;
    private String dataTag;
    public static final String TAG = CommonShareDialog.class.getSimpleName();
    private View rootView;
    private RelativeLayout contentLayout;
    private FrameLayout contentContainer;
    /**
     * Text shown in the copy row and written to the clipboard when the copy button is tapped.
     */
    private String copyText;

    /**
     * 自定义分享图标
     */
    private SparseIntArray shareIcons;

    /**
     * Both flags are passed unchanged as the last two arguments of DYShareApi's share call;
     * withSharingFlags sets them together.
     */
    private boolean allowSharing = false;
    private boolean allowSaveImage = false;

    /**
     * 弹窗样式，TYPE_CENTER 显示在屏幕中间，TYPE_BOTTOM 显示在屏幕底部
     */
    private int dialogType = TYPE_BOTTOM;
    /**
     * 标题是否居中，在底部样式下生效
     */
    private boolean titleCentered = false;
    /**
     * 分享图标列数
     */
    private int spanCount;

    /**
     * 为空时显示默认的五个分享平台
     * <p>
     * 如有定制化需求可以调用withShareTypes()及withShareTypeAlias()进行配置
     */
    //要显示的分享类型
    private DYShareType[] shareTypes;
    //分享类型名
    private HashMap<DYShareType, String> shareTypeAlias;

    /**
     * 分享内容
     */
    public interface IShareContent {
        /**
         * Interface fields are implicitly static and final, so this stays null.
         */
        PatchRedirect patchRedirect = null;

        /**
         * 根据不同的平台构建不同的分享内容
         * <p>
         * weixin: DY_WEIXIN / DY_WEIXIN_CIRCLE
         * qq: DY_QQ / DY_QZONE
         * sina: DY_SINA
         */
        DYShareBean buildShareBean(DYShareType type);
    }

    private String title;
    private String subtitle;
    /**
     * 复制区域的标题
     */
    private String copyTitle;
    /**
     * Only the exact value "1" changes anything: it makes the share grid use 0 columns, while any
     * other value, null included, gives 5.
     */
    private String layoutMode;

    /**
     * 是否需要header(默认不需要)
     */
    private boolean hasHeader;
    private CommonShareView shareView;
    private DYShareStatusCallback statusCallback;
    private DYShareClickListener clickListener;
    private View bodyView;
    private View headerView;
    /**
     * 标题栏
     */
    private FrameLayout headerContainer;
    private TextView titleView;
    private TextView copyTitleView;
    private TextView copyUrlView;
    private RelativeLayout copyLayout;
    /**
     * Handed to DYShareApi.Builder.setShareFlags in shareTo; the builder's default is 0.
     */
    private int shareFlags;

    /**
     * shareTo asks this for a bean for each tapped platform, so it must be set whenever the
     * built-in share path can run.
     */
    private IShareContent shareContent;

    /**
     * A string flag, not a boolean: setupCopyPanel shows the copy row only when it equals "1", so
     * null hides the row.
     */
    private String copyEnabled;
    private boolean dismissed = false;

    /**
     * Closes through the base Dialog, then records that dismiss ran; the outside-tap and
     * close-icon listeners both come through here.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c64816dc", new Class[0], Void.TYPE).isSupport)
            return;
        super.dismiss();
        dismissed = true;
    }

    /**
     * Runs when the dialog is first shown, so every builder value must already be copied in; build
     * does that before returning the dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "921c100c", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        initLayout();
    }

    /**
     * Private, so dialogs come only from Builder.build; uses the CMDialog theme and copies only
     * copyText, leaving build to fill the rest.
     */
    private CommonShareDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.CMDialog);
        this.copyText = builder.copyText;
    }

    /**
     * Used only in the bottom style, since titleView is bound only there. A null or empty title
     * hides the view. Centering casts the layout params to LinearLayout.LayoutParams, so the title
     * must sit in a LinearLayout; when titleCentered is false, the gravity from the layout file is
     * left alone.
     */
    private void updateTitleView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "750b764e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        //如果存在标题，则设置标题
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setText(this.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            //否则隐藏该区域
            titleView.setVisibility(View.GONE);
        }
        if (titleCentered) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 配置 ShareView
     */
    private void setupShareView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c469f98a", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (shareView != null) {
            // layoutMode 为 "1" 时列数为 0，否则为 5 列
            spanCount = TextUtils.equals(this.layoutMode, "1") ? 0 : 5;
            // The value from layoutMode replaces the span count copied from the builder.
            shareView.setSpanCount(spanCount);
        }
        List<DYShareType> shareTypes = new ArrayList<>();
        // An empty array counts as none, so withShareTypes() with no arguments still gives the
        // five defaults in this order.
        if (this.shareTypes != null && this.shareTypes.length > 0) {
            Collections.addAll(shareTypes, this.shareTypes);
        } else {
            shareTypes.add(DYShareType.DY_WEIXIN);
            shareTypes.add(DYShareType.DY_WEIXIN_CIRCLE);
            shareTypes.add(DYShareType.DY_QQ);
            shareTypes.add(DYShareType.DY_QZONE);
            shareTypes.add(DYShareType.DY_SINA);
        }
        shareView.setShareSource(shareSource);
        shareView.setSType(sType);
        shareView.setShareTypeAlias(shareTypeAlias);
        // The last argument is true only for the centered style.
        shareView.showShareTypes(shareTypes, shareIcons, dialogType == TYPE_CENTER);

        shareView.setOnShareClickListener(new DYShareClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onShareClick(DYShareType type) {
                if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, "029b6160",
                        new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                    return;
                }
                // A caller's listener takes every tap, including the five default platforms, and
                // shareTo is then never called from here.
                if (CommonShareDialog.this.clickListener != null) {
                    CommonShareDialog.this.clickListener.onShareClick(type);
                } else {
                    // Without a listener, only these five platforms are shared directly; any other
                    // type shows a toast in debug builds and does nothing otherwise.
                    switch (type) {
                        case DY_WEIXIN:
                        case DY_WEIXIN_CIRCLE:
                        case DY_QQ:
                        case DY_QZONE:
                        case DY_SINA:
                            shareTo(type);
                            break;
                        default:
                            if (DYEnvConfig.debug) {
                                ToastUtils.showToast("请使用setShareClickListener实现分享逻辑");
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * 绑定view
     */
    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ac3bbb62", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Must run after setContentView in initLayout, because findViewById searches the dialog's
        // content view.
        this.shareView = (CommonShareView) this.findViewById(R.id.share_view);
        this.contentLayout = this.findViewById(R.id.content_rl);
        this.contentContainer = this.findViewById(R.id.content_container);
        //点击 content_container，不进行任何操作
        this.contentContainer.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
            }
        });
        //点击 content_container 外部，关闭dialog
        this.rootView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "e4a539c3", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                CommonShareDialog.this.dismiss();
            }
        });

        // The copy row, title and header exist only in the bottom layout; in the centered style
        // these fields stay null, which is why initLayout calls the methods that use them only for
        // TYPE_BOTTOM.
        if (dialogType == TYPE_BOTTOM) {
            this.copyTitleView = findViewById(R.id.tv_copy_title);
            this.copyLayout = findViewById(R.id.rl_copy_text);
            this.titleView = findViewById(R.id.tv_title);
            this.copyUrlView = findViewById(R.id.tv_copy_url);
            this.headerContainer = findViewById(R.id.header_container);
        }


    }

    /**
     * The centered style makes the window fill the height, while the bottom style wraps its
     * content at the bottom edge; width always matches the parent. Both styles use the same window
     * animation.
     */
    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ff3ff90d", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // A cancelable dialog also closes on the back key.
        setCancelable(true);
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(dialogType == TYPE_CENTER ? Gravity.CENTER : Gravity.BOTTOM);
            window.setWindowAnimations(R.style.popup_bottom_in_out);
            //dialog蒙层灰色程度
            window.setDimAmount(0.6F);
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = dialogType == TYPE_CENTER ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * The order is fixed: setContentView before bindViews, and bindViews before every step that
     * touches a bound view. The layout file depends on dialogType, and any value other than
     * TYPE_BOTTOM, not only TYPE_CENTER, gets the centered layout.
     */
    private void initLayout() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "31bd09f5", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        //加载布局
        rootView = LayoutInflater.from(this.getContext()).inflate(dialogType == TYPE_BOTTOM ? R.layout.dy_share_dialog_bottom : R.layout.dy_share_dialog_center, null);
        this.setContentView(rootView);
        //设置窗口属性
        setupWindow();
        //绑定视图
        bindViews();
        //如果是bottomDialog使用，初始化标题等信息
        if (dialogType == TYPE_BOTTOM) {
            setupCopyPanel();
            updateTitleView();
            attachHeader();
        }
        //配置分享按钮
        setupShareView();
        //填充bodyView
        setupBodyView();
    }

    /**
     * With a body view, the content area is shown, the view is added to contentContainer and the
     * iv_close icon dismisses the dialog; without one, the whole content area is hidden. A View
     * can have only one parent, so the body view must not already be attached elsewhere.
     */
    private void setupBodyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3e935bc9", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (this.bodyView != null) {
            this.contentLayout.setVisibility(View.VISIBLE);
            this.contentContainer.addView(this.bodyView);
            findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "808021b8",
                            new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    CommonShareDialog.this.dismiss();
                }
            });
        } else {
            this.contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Example: copyEnabled "1", copyTitle null and copyText "abc" hide the copy title but show the
     * row with "abc". With copyEnabled null, both are hidden at once.
     */
    private void setupCopyPanel() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9eefc006", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (!TextUtils.equals(this.copyEnabled, "1")) {
            // Returning here means the copy button never gets its listener.
            copyLayout.setVisibility(View.GONE);
            copyTitleView.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(copyTitle)) {
            copyTitleView.setText(copyTitle);
        } else {
            copyTitleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.copyText)) {
            copyUrlView.setText(this.copyText);
        } else {
            copyLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "3b591a8b", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                // The copy button checks the text again, so a tap with empty text does nothing.
                if (!TextUtils.isEmpty(CommonShareDialog.this.copyText)) {
                    ClipboardUtil.copyToClipboard(CommonShareDialog.this.getContext(), CommonShareDialog.this.copyText);
                    ToastUtils.showToast("已复制到剪切板");
                }
            }
        });
    }

    /**
     * Builds a new DYShareApi for each tap. The bean comes from shareContent for the tapped type,
     * and status events go to the dialog's statusCallback when one is set. DYShareApi's own click
     * events go to clickListener.
     */
    private void shareTo(DYShareType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, "70f88bee", new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
            return;
        }
        new DYShareApi.Builder(this.getOwnerActivity())
                .setShareFlags(shareFlags)
                .setStatusCallback(new DYShareStatusCallback() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onShareFailed(DYShareType type, String errorMsg) {
                        if (PatchProxy.proxy(new Object[]{type, errorMsg}, this, patchRedirect, false, "ace9ac80",
                                new Class[]{DYShareType.class, String.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Each status relay checks for null, so a dialog built without a status
                        // callback shares without reporting.
                        if (CommonShareDialog.this.statusCallback != null) {
                            CommonShareDialog.this.statusCallback.onShareFailed(type, errorMsg);
                        }
                    }

                    @Override
                    public void onShareStart(DYShareType type) {
                        if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, "a0406f17",
                                new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (CommonShareDialog.this.statusCallback != null) {
                            CommonShareDialog.this.statusCallback.onShareStart(type);
                        }
                    }

                    @Override
                    public void onShareSucceed(DYShareType type) {
                        if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, "0ffff6e9",
                                new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (CommonShareDialog.this.statusCallback != null) {
                            CommonShareDialog.this.statusCallback.onShareSucceed(type);
                        }
                    }
                })
                .setClickListener(new DYShareClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onShareClick(DYShareType type) {
                        if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, "b422a932", new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (CommonShareDialog.this.clickListener != null) {
                            CommonShareDialog.this.clickListener.onShareClick(type);
                        }
                    }
                })
                .build().share(shareContent.buildShareBean(type), allowSharing, allowSaveImage);
    }

    /**
     * Used only in the bottom style; the header appears whenever headerView is set, and the
     * hasHeader flag plays no part here.
     */
    private void attachHeader() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "632d6e2c", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        if (this.headerView != null) {
            this.headerContainer.addView(this.headerView);
        }
    }

    /**
     * Shows only for a live Activity: a non-Activity context, or an activity that is finishing or
     * destroyed, makes this do nothing, so show is never called for a gone screen. The context is
     * only checked, never used to build the dialog.
     */
    public void showIfActive(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "584493ef", new Class[]{Context.class}, Void.TYPE).isSupport)
            return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                show();
            }
        }
    }

    /**
     * Same as showIfActive; the plain show() inherited from Dialog skips the activity check.
     */
    public void show(Context context) {
        showIfActive(context);
    }

    /**
     * Collects settings through chainable with... methods and their set... aliases, and checks
     * nothing. build copies the fields, so setting a builder field after build has no effect on
     * that dialog.
     */
    public static final class Builder {
        public static PatchRedirect patchRedirect;
        private String shareSource;
        private String sType;
        private String title;
        private String subtitle;
        private String copyTitle;
        private String copyText;
        private String dataTag;
        private String layoutMode;
        private String copyEnabled;
        private String shareChannel;

        /**
         * Defaults are the bottom style, an uncentered title, no header, shareFlags 0 and both
         * sharing flags false.
         */
        private int dialogType = CommonShareDialog.TYPE_BOTTOM;
        private boolean titleCentered = false;
        private boolean hasHeader = false;

        private DYShareType[] shareTypes;
        private HashMap<DYShareType, String> shareTypeAlias;

        /**
         * Copied into the dialog, where setupShareView then sets it from layoutMode.
         */
        private int spanCount;

        private IShareContent shareContent;
        private DYShareStatusCallback statusCallback;
        private DYShareClickListener clickListener;
        private SparseIntArray shareIcons;

        private View headerView;
        private View bodyView;

        private int shareFlags = 0;
        private boolean allowSharing;
        private boolean allowSaveImage;

        public Builder() {
        }

        public Builder withHasHeader(boolean hasHeader) {
            this.hasHeader = hasHeader;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置复制区域的标题
         */
        public Builder withCopyTitle(String copyTitle) {
            this.copyTitle = copyTitle;
            return this;
        }

        /**
         * Expects TYPE_CENTER or TYPE_BOTTOM; the layout choice tests for TYPE_BOTTOM and the
         * window gravity tests for TYPE_CENTER.
         */
        public Builder withDialogType(int dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        public Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * The array's order is the display order; null or empty selects the five defaults.
         */
        public Builder withShareTypes(DYShareType... shareTypes) {
            this.shareTypes = shareTypes;
            return this;
        }

        public Builder withSType(String sType) {
            this.sType = sType;
            return this;
        }

        public Builder withDataTag(String dataTag) {
            this.dataTag = dataTag;
            return this;
        }

        public Builder withShareSource(String shareSource) {
            this.shareSource = shareSource;
            return this;
        }

        /**
         * Map from platform to display name, handed to the share view as it is.
         */
        public Builder withShareTypeAlias(HashMap<DYShareType, String> shareTypeAlias) {
            this.shareTypeAlias = shareTypeAlias;
            return this;
        }

        public Builder withCopyText(String copyText) {
            this.copyText = copyText;
            return this;
        }

        /**
         * Only "1" shows the copy row; setLinkEmpty sets the same flag from a boolean.
         */
        public Builder withCopyEnabled(String copyEnabled) {
            this.copyEnabled = copyEnabled;
            return this;
        }

        public Builder withTitleCentered(boolean titleCentered) {
            this.titleCentered = titleCentered;
            return this;
        }

        public Builder withShareFlags(int shareFlags) {
            this.shareFlags = shareFlags;
            return this;
        }

        /**
         * Custom icons, passed to showShareTypes together with the list of types.
         */
        public Builder withShareIcons(SparseIntArray shareIcons) {
            this.shareIcons = shareIcons;
            return this;
        }

        /**
         * Needed for the built-in share path: shareTo asks it for a bean for each tapped platform.
         */
        public Builder withShareContent(IShareContent shareContent) {
            this.shareContent = shareContent;
            return this;
        }

        /**
         * Used in both styles, unlike the header view, which is attached only in the bottom style.
         */
        public Builder withBodyView(View bodyView) {
            this.bodyView = bodyView;
            return this;
        }

        public Builder withSharingFlags(boolean allowSharing, boolean allowSaveImage) {
            this.allowSharing = allowSharing;
            this.allowSaveImage = allowSaveImage;
            return this;
        }

        /**
         * Only "1" changes the grid, to 0 columns.
         */
        public Builder withLayoutMode(String layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        /**
         * Overwritten in setupShareView by the layoutMode rule.
         */
        public Builder withSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        /**
         * Attached only in the bottom style.
         */
        public Builder withHeaderView(View headerView) {
            this.headerView = headerView;
            return this;
        }

        /**
         * Receives start, success and failure events from shareTo's DYShareApi request.
         */
        public Builder withStatusCallback(DYShareStatusCallback statusCallback) {
            this.statusCallback = statusCallback;
            return this;
        }

        /**
         * 监听默认分享按钮点击事件
         */
        public Builder withClickListener(DYShareClickListener listener) {
            // Once set, it replaces the built-in sharing for every tap in the share view.
            this.clickListener = listener;
            return this;
        }

        // The names DYShareApi's panel sets these values under.
        public Builder setShareType(int dialogType) {
            // Sets the dialog style, not a share platform.
            return withDialogType(dialogType);
        }

        public Builder setTitle(String title) {
            return withTitle(title);
        }

        /** The link shown in the copy row. */
        public Builder setUrl(String url) {
            return withCopyText(url);
        }

        public Builder setShareTypes(DYShareType... shareTypes) {
            return withShareTypes(shareTypes);
        }

        /**
         * Sets the display name for each platform.
         */
        public Builder setShareTexts(HashMap<DYShareType, String> shareTexts) {
            return withShareTypeAlias(shareTexts);
        }

        public Builder setDesc(String desc) {
            // Stored as the subtitle.
            return withSubtitle(desc);
        }

        /** The title of the copy row. */
        public Builder setShareText(String shareText) {
            return withCopyTitle(shareText);
        }

        /** Without a link the copy row stays hidden. */
        public Builder setLinkEmpty(boolean linkEmpty) {
            return withCopyEnabled(linkEmpty ? "0" : "1");
        }

        public Builder setExtra(String extra) {
            // Stored as dataTag.
            return withDataTag(extra);
        }

        public Builder setDotPage(String dotPage) {
            // Becomes shareSource, which is passed to the share view.
            return withShareSource(dotPage);
        }

        public Builder setDotAction(String dotAction) {
            // Becomes sType, which is passed to the share view.
            return withSType(dotAction);
        }

        public Builder setCustomView(View customView) {
            // Becomes the header view, so it appears only in the bottom style.
            return withHeaderView(customView);
        }

        /** Kept with the builder, like dataTag; the dialog itself doesn't read it. */
        public Builder setShareChannel(String shareChannel) {
            this.shareChannel = shareChannel;
            return this;
        }

        public Builder setClickListener(DYShareClickListener listener) {
            return withClickListener(listener);
        }

        /**
         * When PatchProxy reports support, its result is returned instead of a new dialog.
         * Otherwise every builder field except shareChannel is copied. Views and collections are
         * shared, not cloned, so a header or body view should back only one dialog, since a view
         * can join only one parent.
         */
        public CommonShareDialog build(Context context) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "569c6834", new Class[]{Context.class}, CommonShareDialog.class);
            if (result.isSupport) {
                return (CommonShareDialog) result.result;
            }
            CommonShareDialog dialog = new CommonShareDialog(context, this);

            dialog.copyText = this.copyText;
            dialog.copyTitle = this.copyTitle;
            dialog.shareTypes = this.shareTypes;
            dialog.title = this.title;
            dialog.titleCentered = this.titleCentered;
            dialog.subtitle = this.subtitle;
            dialog.hasHeader = this.hasHeader;
            dialog.spanCount = this.spanCount;

            dialog.shareContent = this.shareContent;
            dialog.statusCallback = this.statusCallback;
            dialog.clickListener = this.clickListener;

            dialog.headerView = this.headerView;
            dialog.bodyView = this.bodyView;
            dialog.dataTag = this.dataTag;
            dialog.allowSharing = this.allowSharing;
            dialog.allowSaveImage = this.allowSaveImage;
            //分享标志
            dialog.shareFlags = this.shareFlags;
            //弹窗样式
            dialog.dialogType = this.dialogType;
            dialog.shareIcons = this.shareIcons;
            dialog.layoutMode = this.layoutMode;
            dialog.copyEnabled = this.copyEnabled;
            dialog.shareSource = this.shareSource;
            dialog.sType = this.sType;
            dialog.shareTypeAlias = this.shareTypeAlias;
            return dialog;
        }
    }

    /**
     * Public holder for a module name and version; nothing in this class reads it.
     */
    public static class RnModuleParams {
        public static PatchRedirect patchRedirect;
        public String moduleName;
        public String moduleVersion;

        public RnModuleParams() {
        }
    }
}
