/*
 * Hosts an H5 page in a WebView and ties it to the native toolbar, error view and event bus.
 * onCreate reads the launch extras into a WebActAttr, inflates the layout and only then builds a
 * WebViewWrapper. The wrapper's ActivityWebViewCallback routes page events such as title, page
 * start, errors, downloads and URL overrides back into this activity. JS bridge calls like
 * setTitle, setRightButton and handleRightButtonType switch to the UI thread with runOnUiThread
 * before touching views. Shared flags (titleLocked, rightButtonJsHandled, h5Refresh,
 * rightItemBean) record what the page has claimed, so later native clicks and title updates defer
 * to it. EventBus registration in init is paired with unregistration in onDestroy.
 */
package com.evmeto.module.h5.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.evmeto.R;
import com.evmeto.api.h5.IWebViewActivity;
import com.evmeto.api.h5.event.BizcomactEvent;
import com.evmeto.api.h5.launcher.H5ActParamsBuilder;
import com.evmeto.api.h5.launcher.utils.JsHandlerPool;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.module.base.IH5Exit;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.h5.base.activity.SetRightItemBean;
import com.evmeto.module.h5.base.misc.ScreenHeightAdjustResizeUtil;
import com.evmeto.module.h5.base.misc.WebLog;
import com.evmeto.module.h5.basic.callback.ActivityWebViewCallback;
import com.evmeto.module.h5.basic.callback.IActivityCallback;
import com.evmeto.module.h5.basic.callback.ICommonCallback;
import com.evmeto.module.h5.basic.callback.IDownLoadCallBack;
import com.evmeto.module.h5.basic.helper.DownLoadIntercepter;
import com.evmeto.module.h5.basic.helper.H5AuthHelper;
import com.evmeto.module.h5.basic.helper.OverrideUrlIntercepter;
import com.evmeto.module.h5.basic.helper.RefreshHandler;
import com.evmeto.module.h5.basic.helper.ResumeEventHandler;
import com.evmeto.module.h5.basic.helper.RightBtnEventHandler;
import com.evmeto.module.h5.basic.helper.WebViewBackHelper;
import com.evmeto.module.h5.basic.js.JsEventListener;
import com.evmeto.module.h5.basic.js.JsInterface;
import com.evmeto.module.h5.basic.params.WebActAttr;
import com.evmeto.module.h5.basic.utils.WhiteClassCheckUtil;
import com.evmeto.module.h5.basic.view.MorePopupWindow;
import com.evmeto.module.h5.basic.wrapper.IWebViewWrapper;
import com.evmeto.module.h5.basic.wrapper.WebViewWrapper;
import com.evmeto.module.h5.custom.activity.WebViewTransActivity;
import com.evmeto.module.h5.utils.AbsDYWebActivityLifecycleCallbackManager;
import com.evmeto.module.h5.utils.TraceChecker;
import com.evmeto.sdk.verification.DYVerification;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Implements both the callbacks the WebView wrapper raises and the calls the JS bridge makes into
 * the activity. Toolbar fields stay null when the toolbar is hidden, so most view access below is
 * null-checked.
 */
public class WebViewActivity extends SoraActivity implements IWebViewActivity, View.OnClickListener, IH5Exit
        , IActivityCallback, ICommonCallback, DYIMagicHandler {


    public static final String SET_SHARE_SUCCESS = "setShareSuccess";

    public static final String TAG = "WebViewActivity";
    /**
     * Extras key read in initViews: a Boolean true installs ScreenHeightAdjustResizeUtil so the
     * page can resize around the soft keyboard.
     */
    public static final String CONTAINS_INPUT = "containsInput";
    /**
     * Message code handled by the magicHandler listener; msg.obj must be the base64 image string
     * passed to sendImageResult.
     */
    public static final int MSG_IMAGE_RESULT = 100;

    public RelativeLayout mainLayout;
    public IWebViewWrapper webViewWrapper; // 主Web容器
    public View grayLayout; // more 遮罩
    public View errorLayout; // 加载失败view
    public TextView errorTipText;// 错误提示
    public TextView errorMoreText;// 更多按钮
    public Button errorButton;

    /**
     * Set from the page through setRefreshEnabled, read by refreshPage, and handed to
     * WebViewBackHelper on each back press.
     */
    public boolean h5Refresh; // 前端js是否要自己执行刷新逻辑

    public WebActAttr webActAttr;

    public SetRightItemBean rightItemBean; // 前端js传来的右侧按钮配置

    /**
     * True once setRightButton got non-empty text; while true, a right-button click calls the
     * page's appRightButtonClick instead of RightBtnEventHandler.
     */
    public boolean rightButtonJsHandled; // js右侧按钮是否被js处理了

    public View.OnClickListener rightClickListener;
    /**
     * Reset to false in onPageStarted, so a lock set by setTitle or onPageError lasts only until
     * the next page load starts.
     */
    public boolean titleLocked; // 标题是否已经被锁定（被js设置过，显示js中的title）

    public ResumeEventHandler resumeHandler;
    /**
     * The listener is attached later in initMagicHandler, so messages are ignored until init has
     * run.
     */
    public DYMagicHandler magicHandler = DYMagicHandlerFactory.create(this, this);

    public static final int FOUR = 4;

    public static final FrameLayout.LayoutParams
            MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
            , ViewGroup.LayoutParams.MATCH_PARENT);


    public H5AuthHelper authHelper;

    public TextView rightButton3;

    public View refreshImage;

    public View closeButton;

    public ImageView moreImage3;

    public View backButton3;

    public View.OnClickListener backClickListener;

    /**
     * Records the refresh icon's visibility in handleAdVideo just before the icon is hidden.
     */
    public int refreshVisibility;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate; on API 26 translucent windows the
        // setRequestedOrientation override below skips the request.
        setOrientationFromIntent();
        super.onCreate(savedInstanceState);
        // Attributes are read before setContentView because initViews and the toolbar overrides
        // all read webActAttr.
        initAttr();

        try {
            // If inflation fails, the activity finishes and returns before init, so no wrapper is
            // built and EventBus is never registered. A toast is shown only when the message
            // mentions a missing webview.
            setContentView(R.layout.activity_basic_webview);
        } catch (Exception e) {// webview error
            WebLog.logDebug(e.getMessage());
            if (e.getMessage() != null
                    && e.getMessage().contains("webview")) {
                ToastUtils.show(getString(R.string.h5_webview_missing));
            }
            finish();
            return;
        }
        init();
    }

    /**
     * 根据参数启动页面，透明页面使用 WebViewTransActivity
     */
    public static void start(Context context, H5ActParamsBuilder builder) {
        Bundle bundle = builder.build();
        Class<?> activityClass = bundle.getBoolean("c_transparent", false)
                ? WebViewTransActivity.class : WebViewActivity.class;
        Intent intent = new Intent(context == null ? DYEnvConfig.application : context, activityClass);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context == null) {
            DYEnvConfig.application.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Any exception here is printed and swallowed, and webActAttr then stays null.
     */
    private void initAttr() {
        try {
            handleIntent(getIntent());
            webActAttr = new WebActAttr(getIntent());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * The order matters: initViews creates webViewWrapper, and only after that can the callback be
     * attached to it.
     */
    private void init() {
        WhiteClassCheckUtil.checkActivity(this);
        EventBus.getDefault().register(this);
        initViews();
        initMagicHandler();
        webViewWrapper.setCallback(new ActivityWebViewCallback(this, this),false);

    }

    /**
     * Only MSG_IMAGE_RESULT is handled; messages with any other what value are dropped.
     */
    private void initMagicHandler() {
        magicHandler.setMessageListener(new DYMagicHandler.MessageListener() {
            @Override
            public void magicHandleMessage(Message msg) {
                if (msg.what == MSG_IMAGE_RESULT) {
                    sendImageResult((String) msg.obj);
                }
            }
        });

    }

    /**
     * errorMoreText is looked up inside errorLayout, while the other error views are looked up
     * from the whole window. The theme colour paints both the root layout and the WebView.
     */
    private void initViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);

        ProgressWebView webView = (ProgressWebView) findViewById(R.id.webView);
        grayLayout = findViewById(R.id.gray_layout);

        errorLayout = findViewById(R.id.error_layout);

        errorTipText = (TextView) findViewById(R.id.empty_view_error_tip_tv);
        errorMoreText = (TextView) errorLayout.findViewById(R.id.buttonMore);
        errorButton = (Button) findViewById(R.id.buttonError);
        errorButton.setOnClickListener(this);

        if (webActAttr.themeBackground) {
            mainLayout.setBackgroundColor(BaseThemeUtils.getAttrColor(this, R.attr.bg_zb_01));
            webView.setBackgroundColor(BaseThemeUtils.getAttrColor(this, R.attr.bg_zb_01));
        }
        if (webActAttr.extras != null && webActAttr.extras.containsKey(CONTAINS_INPUT)) {
            try {
                // A non-Boolean value throws ClassCastException and a null one throws on unboxing;
                // both are swallowed, so the resize helper is simply not installed.
                if ((boolean) webActAttr.extras.get(CONTAINS_INPUT)) {
                    ScreenHeightAdjustResizeUtil.install(this);
                }
            } catch (Exception e) {

            }
        }

        // The title is styled before the wrapper exists, so the toolbar shows its colours and text
        // while the page is still loading.
        applyTitleStyle();

        webViewWrapper = new WebViewWrapper(this,webView,webActAttr);
    }


    private boolean isNotTransparent() {
        return false;
    }

    /**
     * Uses reflection to read the hidden Window styleable array and to call
     * ActivityInfo.isTranslucentOrFloating with this activity's styled attributes. Any reflective
     * failure is printed and yields false, so the orientation request then goes ahead.
     */
    private boolean isTranslucentActivity() {
        boolean result = false;
        int[] attrs;
        try {
            @SuppressWarnings("rawtypes")
            Class identifierClass = Class.forName("com.android.internal.R$styleable");
            @SuppressWarnings("unchecked")
            Field attrField = identifierClass.getField("Window");
            attrs = (int[]) attrField.get(null);
            TypedArray typedArray = obtainStyledAttributes(attrs);
            @SuppressWarnings("rawtypes")
            Class cArray[] = new Class[1];
            cArray[0] = TypedArray.class;
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", cArray);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, typedArray);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True only when the toolbar is shown and navigation is enabled in the launch attributes.
     */
    public final boolean isNavigationEnabled() {
        return !webActAttr.hideToolbar && webActAttr.navigationEnabled;
    }

    /**
     * 显示网络请求失败视图
     *
     * @param show
     */
    private void showErrorView(boolean show) {
        // Pull-to-refresh is switched off while the error view shows and back on when it hides.
        // This runs before the null check, so it applies even without an error layout.
        webViewWrapper.setRefreshEnabled(!show);

        if (errorLayout == null) {
            return;
        }
        if (show) { // 出现异常的时候
            errorLayout.setVisibility(View.VISIBLE);
            // Network availability picks the text pair: the generic failure tip when online, the
            // no-network tip when offline.
            boolean avail = DYNetUtils.isNetworkAvailable();
            if (errorTipText != null) {
                errorTipText.setText(avail ? R.string.empty_view_114_tip
                        : R.string.empty_view_network_is_unavailable);
            }
            if (errorMoreText != null) {
                errorMoreText.setText(avail ? R.string.empty_view_114_more
                        : R.string.empty_view_net_unavailable_more);
                errorMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DYEnvConfig.debug) {
                            ToastUtils.show("debug:暂不支持查看帮助");
                        }
                    }
                });
            }
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题样式
     */
    private void applyTitleStyle() {
        if (webActAttr.hideToolbar) {
            return;
        }
        if (webActAttr.titleBgColor != -1) {
            try {
                if (actionLayout != null) {
                    actionLayout.setBackgroundColor(webActAttr.titleBgColor);
                }
            } catch (Exception e) {

            }
        }

        if (titleText != null) {
            if (webActAttr.titleColor != -1) {
                titleText.setTextColor(webActAttr.titleColor);
            }
            titleText.getPaint().setFakeBoldText(webActAttr.titleBold);
        }

        setTitleText(TextUtils.isEmpty(webActAttr.title) ? getString(R.string.app_label)
                : webActAttr.title);

        // Decides which of the right-side controls are visible from the same attributes, before
        // any JS call changes them.
        applyDarkStyle();

        if (!TextUtils.isEmpty(webActAttr.rightText)
                && rightButton3 != null) {
            rightButton3.setText(webActAttr.rightText);
        }
        if (webActAttr.rightTextColor != -1) {
            rightButton3.setTextColor(webActAttr.rightTextColor);
        }
    }

    /**
     * 全屏开关：切换状态栏隐藏标记
     */
    private void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Besides leaving full screen, this turns pull-to-refresh back on.
     */
    private void exitFullScreen() {
        setFullScreen(false);
        webViewWrapper.setRefreshEnabled(true);
    }


    public void onBackAction() {

    }

    public void handleIntent(Intent intent) {
    }

    /**
     * 刷新页面
     */
    private void refreshPage() {
        if (h5Refresh) {
            webViewWrapper.evaluateJavascript("javascript:window.setViewRefresh()",null);
        } else {
            new RefreshHandler(webActAttr.refreshParams).refresh(webViewWrapper);
        }
    }

    /**
     * A null adInfo is ignored. Otherwise the refresh icon's current visibility is saved in
     * refreshVisibility, the icon is hidden if it was visible, and pull-to-refresh is disabled.
     */
    private void handleAdVideo(String data, String json) {
        if (data == null) {
            return;
        }

        if (refreshImage != null) {
            refreshVisibility = refreshImage.getVisibility();
            if (refreshVisibility == View.VISIBLE) {
                refreshImage.setVisibility(View.GONE);
            }
        }
        webViewWrapper.setRefreshEnabled(false);

    }

    /**
     * An empty or null result calls getImageResult() with no argument. Otherwise the string is
     * placed between single quotes. Example: "abc" becomes javascript:getImageResult('abc').
     */
    private void sendImageResult(String base64Img) {
        if (TextUtils.isEmpty(base64Img)) {
            webViewWrapper.evaluateJavascript("javascript:getImageResult()",null);
        } else {
            webViewWrapper.evaluateJavascript("javascript:getImageResult" + "('" + base64Img + "')",null);

        }

    }

    /**
     * Goes through setRightButton with no listener, so a non-empty jsFunc becomes the button text
     * and marks the button as handled by JS.
     */
    private void callJsMethod(String jsFunc) {
        this.setRightButton(jsFunc, null);
    }

    @Override
    public String getPageCode() {
        if (!TextUtils.isEmpty(webActAttr.pageCode)) {
            return webActAttr.pageCode;
        }
        return super.getPageCode();
    }

    /**
     * 获取toolbar中的元素并设置点击事件
     */
    @Override
    public void initToolbarViews() {
        if (webActAttr.hideToolbar) {
            return;
        }
        super.initToolbarViews();
        rightButton3 = (TextView) findViewById(R.id.btn_right);
        refreshImage = findViewById(R.id.image_refresh);
        closeButton = findViewById(R.id.btn_close);
        moreImage3 = (ImageView) findViewById(R.id.image_more);
        backButton3 = findViewById(R.id.btn_back);
        moreImage3.setImageResource(R.drawable.cm_more_black_selector);

        rightButton3.setOnClickListener(this);
        refreshImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moreImage3.setOnClickListener(this);
        backButton3.setOnClickListener(this);


    }

    @Override
    public void initActionBar(Toolbar toolbar) {
        toolbar.showOverflowMenu();
        actionBarView = getLayoutInflater().inflate(R.layout.view_action_bar_webview, toolbar);
        toolbar.setContentInsetsRelative(0, 0);
    }

    /**
     * Drops horizontal centring and anchors the title to the right of the back button when the
     * title is GONE, and to the right of the close button otherwise. It is called after each
     * change to the close button's visibility.
     */
    private void layoutBackButton() {
        if (titleText == null || closeButton == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            if (titleText.getVisibility() == View.GONE) {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_back);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, R.id.btn_close);
            }
            titleText.setLayoutParams(params);
        }
    }

    @Override
    public void endTrace() {
        if (webActAttr.traceEnabled && TraceChecker.isNotPrivacyPage(webActAttr.pageKey)) {
            super.endTrace();
        }
    }

    @Override
    public void startTrace() {
        if (webActAttr.traceEnabled && TraceChecker.isNotPrivacyPage(webActAttr.pageKey)) {
            super.startTrace();
        }
    }


    @Override
    public void onBackPressed2() {
        if (DYActivityManager.getInstance().getActivityCount() == 1) {
            return;
        }
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each resume notifies the shared lifecycle manager. The ResumeEventHandler is built once
        // from resumeParams and reused, and it acts on whichever wrapper is current.
        super.onResume();
        AbsDYWebActivityLifecycleCallbackManager.notifyResume();
        if (resumeHandler == null) {
            resumeHandler = new ResumeEventHandler(webActAttr.resumeParams);
        }
        resumeHandler.onResume(webViewWrapper);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (TextUtils.isEmpty(webViewWrapper.getUrl2()) || !this.isFinishing()) {
            return;
        }
    }

    @Override
    public void onDestroy() {
        try {
            boolean traceEnabled = webActAttr.traceEnabled;

            if (mainLayout != null) {
                mainLayout.removeAllViews();
            }
            webViewWrapper.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onBackPressed() {
        WebViewBackHelper backHelper = new WebViewBackHelper(this,webViewWrapper.getWebView(),
                webActAttr.getUrl(),webActAttr.backParams,h5Refresh);
        backHelper.onBackPressed();
    }

    @Override
    public final boolean shouldOverrideUrl(WebView webView, String url) {
        OverrideUrlIntercepter intercepter = new OverrideUrlIntercepter(this,webActAttr.overrideParams);
        return intercepter.shouldOverride(webView,url);
    }

    @Override
    public boolean isTitleVisible() {
        return webActAttr.titleVisible;
    }

    @Override
    public boolean onDownloadStart(WebView view, String url, String userAgent, String contentDisposition,
                                   String mimetype, long contentLength) {
        // 下载文件管理
        boolean isIntercept = false;

        DownLoadIntercepter downLoadIntercepter = new DownLoadIntercepter(webActAttr,this);
        isIntercept = downLoadIntercepter.interceptDownload(view,url,userAgent,contentDisposition,mimetype,contentLength);
        return isIntercept;
    }

    // jsTitle , 当title中没有锁定标题栏，用jsTitle来设置
    @Override
    public void onJsMessage(String jsTitle) {
        if (!titleLocked) {
            setTitleText(jsTitle);
        }
    }

    @Override
    public void onPageError(String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitleLocked(info);
            }
        });
    }

    // title , 锁定标题，javascript接口实现。
    public void setTitleLocked(String title) {
        titleLocked = true;
        setTitleText(title);
    }

    @Override
    public void setTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitleLocked(title);
            }
        });
    }

    @Override
    public void setRightButtonText(String text) {
        setRightButton(text, null);
    }

    @Override
    public void setRightButtonAction(String type) {
        handleRightButtonType(type);
    }

    @Override
    public JsInterface createJsInterface(Activity act, ProgressWebView webView, String jsInterfaceName,
                                         IDownLoadCallBack downLoadCallback, JsEventListener listener) {

        JsInterface jsi = new JsInterface(act, webView, webView.hashCode(), jsInterfaceName, downLoadCallback);
        jsi.setJsEventListener(listener);
        jsi.setJsHandler(createJsHandler(jsInterfaceName));
        return jsi;
    }

    /**
     * The "isLandscape" extra picks landscape; when it is missing or false, portrait is used.
     */
    public void setOrientationFromIntent() {
        if (getIntent().getBooleanExtra("isLandscape", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // 隐藏toolbar时不初始化toolbar
    @Override
    public void initToolBar(int title) {
        if (webActAttr.hideToolbar) {
            return;
        }
        super.initToolBar(title);
    }

    @Override
    public void notifyResult(String authResult, int resultState) {
        if (null == authHelper) {
            authHelper = new H5AuthHelper(this, new H5AuthHelper.H5AuthResultListener() {
                @Override
                public void onAuthResult(String json, int reqCode) {
                    webViewWrapper.evaluateJavascript("javascript:authResult(" + JSON.toJSONString(json) + ",'" + reqCode + "')",null);
                }
            });
        }
        authHelper.requestAuth(authResult, resultState);
    }

    /**
     * share: More icon only, with a fresh bean that hides refresh in the popup. refresh: refresh
     * icon only. more: More icon with a default bean. none: all hidden. Any other type changes
     * nothing. The text button is hidden in every known case.
     */
    public void handleRightButtonType(final String type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("share".equals(type)) {
                    setRightButtonsVisible(false, true, false);
                    rightItemBean = new SetRightItemBean();
                    rightItemBean.hideRefresh = true;
                } else if ("refresh".equals(type)) {
                    setRightButtonsVisible(false, false, true);
                } else if ("more".equals(type)) {
                    setRightButtonsVisible(false, true, false);
                    rightItemBean = new SetRightItemBean();
                } else if ("none".equals(type)) {
                    setRightButtonsVisible(false, false, false);
                }
            }
        });
    }

    /**
     * GONE rather than INVISIBLE lets the toolbar layout collapse the hidden controls. The null
     * checks cover a hidden toolbar.
     */
    private void setRightButtonsVisible(final boolean rightVisible, final boolean moreVisible, final boolean refreshVisible) {
        if (rightButton3 != null) {
            rightButton3.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        }
        if (moreImage3 != null) {
            moreImage3.setVisibility(moreVisible ? View.VISIBLE : View.GONE);
        }
        if (refreshImage != null) {
            refreshImage.setVisibility(refreshVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * With the listener cleared, the back button falls back to onBackPressed.
     */
    public void clearBackListener() {
        if (backClickListener != null) {
            backClickListener = null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        webViewWrapper.handleActivityResult(requestCode,resultCode,data);

        if (authHelper != null) {
            authHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DYVerification.handleOrientationChange(this);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.buttonError) {
            webViewWrapper.reload();
        } else if (i == R.id.image_refresh) {
            refreshPage();
        } else if (i == R.id.btn_right) {
            if (rightButtonJsHandled) {
                webViewWrapper.evaluateJavascript("javascript:appRightButtonClick()",null);
            } else {
                //没有js处理或js没有调用过setRightButton，处理默认行为
                if (!new RightBtnEventHandler(webActAttr.rightBtnParams).onClick(getContext())) {
                    onBackAction();
                }
            }
        } else if (i == R.id.btn_close) {
            if (webViewWrapper.isFinished()) {
                return;
            }
            finish();
        } else if (i == R.id.image_more) {
            showMorePopup(v);
        } else if (i == R.id.btn_back) {
            if (backClickListener == null) {
                onBackPressed();
            } else {
                backClickListener.onClick(v);
            }
        }
    }

    /**
     * A new popup is built on each click with the current rightItemBean. The gray overlay shows
     * before the popup and hides on dismiss. Share runs only if rightClickListener was set by
     * showShareDialog or setRightClickListener.
     */
    private void showMorePopup(final View anchor) {
        MorePopupWindow popWin = new MorePopupWindow(this, rightItemBean, new MorePopupWindow.MoreOperationListener() {
            @Override
            public void onShare() {
                if (rightClickListener != null) {
                    rightClickListener.onClick(anchor);
                }
            }

            @Override
            public void onRefresh() {
                refreshPage();
            }

            @Override
            public void onBeforeShow() {
                grayLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss() {
                grayLayout.setVisibility(View.GONE);
            }

        });
        popWin.showAnchoredTo(anchor);
    }

    @Override
    public void share(String json) {
        MasterLog.debug(TAG, "share:" + json);

    }

    /**
     * Reads "adInfo" from the JSON arguments. A parse failure is logged and nothing more happens.
     * A missing key yields null, which handleAdVideo ignores.
     */
    public void showAdVideo(final String arguments) {
        MasterLog.debug(TAG, "showAdVideoByH5:" + arguments);

        try {
            final String adInfo = JSON.parseObject(arguments).getString("adInfo");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleAdVideo(adInfo, arguments);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            MasterLog.debug("--h5--", "--解析data失败");
        }
    }

    public void getImage(String jsonString) {
    }

    public void setShareContent(String json) {
        MasterLog.info(TAG, "\nh5调用setShareContent: " + json);


    }

    @Override
    public void setShareChannel(String channel) {
    }


    @Override
    public void setBackUrl(String json) {

        try {

            rightItemBean = JSON.parseObject(json, SetRightItemBean.class);
            if (rightItemBean.hideAll) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (moreImage3 != null) {
                            moreImage3.setVisibility(View.GONE);
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeActivity() {
    }

    @Override
    public void openPage(String json) {
        // The page's JSON holds the new page's launch keys ("url", "title", ...), as for the
        // bridge's Router.h5.
        try {
            // This activity is the context, so start adds no NEW_TASK flag and the new page joins
            // the current task. Bad JSON is printed and ignored.
            start(this, new H5ActParamsBuilder().setExtMap(JSON.parseObject(json)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        h5Refresh = enabled;
    }

    /**
     * 右上角按钮点击事件
     * @param jsFuncName
     * @param listener
     */
    public void setRightButton(final String jsFuncName, final View.OnClickListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(jsFuncName)) {
                    rightButtonJsHandled = false;
                    webActAttr.showRightButton = false;
                    if (rightButton3 != null) {
                        rightButton3.setText("");
                    }
                } else {
                    rightButtonJsHandled = true;
                    webActAttr.showRightButton = true;
                    if (rightButton3 != null) {
                        rightButton3.setText(jsFuncName);
                    }
                }
                applyDarkStyle();

                if (listener != null && rightButton3 != null) {
                    rightButton3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClick(v);
                        }
                    });
                }
            }
        });
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightClickListener = listener;
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backClickListener = listener;
    }

    @Override
    public void showShareDialog(final String jsFunction) {
        if (!isJsFunctionName(jsFunction)) {
            MasterLog.info(TAG, "showShareDialog invalid function name: " + jsFunction);
            return;
        }
        rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewWrapper.evaluateJavascript("javascript:" + jsFunction + "()",null);
            }
        };
    }

    /**
     * Accepts dot-separated identifiers whose first character is a letter, underscore or dollar
     * sign, followed by word characters or dollar signs. Examples: "app.share" passes; "share()",
     * "1a", "a..b" and "" fail.
     */
    private static boolean isJsFunctionName(String name) {
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /**
     * 根据页面属性决定右上角按钮、更多按钮、刷新按钮的显示
     */
    public void applyDarkStyle() {
        if (webActAttr.showRightButton) {
            setRightButtonsVisible(true, false, false);
        } else if (webActAttr.showRightIcon && webActAttr.showMore) {
            setRightButtonsVisible(false, true, false);
        } else {
            setRightButtonsVisible(false, false, webActAttr.showRightIcon);
        }
    }


    /**
     * EventBus finds this method by its onEventMainThread name and calls it on the main thread,
     * for every registered page.
     */
    public void onEventMainThread(ProgressWebView.H5MsgEvent msgEvent) {// 接受h5的消息处理通知
        webViewWrapper.handleMsgEvent(msgEvent);
    }

    public void onEventMainThread(ProgressWebView.H5FuncMsgEvent msgEvent) {
        webViewWrapper.handleFuncMsg(msgEvent,true);
    }

    /**
     * 接收客户端event
     *
     * @param event
     */
    public void onEventMainThread(BizcomactEvent event) {
        ProgressWebView.H5FuncMsgEvent msgEvent = new ProgressWebView
                .H5FuncMsgEvent(
                "Sttcoder",
                "send").setFuncParam(event.data);
        webViewWrapper.handleFuncMsg(msgEvent,false);
    }

    /**
     * Takes the handler stored in JsHandlerPool under this page's jsHandlerKey.
     */
    public ProgressWebView.IjsHandler createJsHandler(String jsInterfaceName) {
        return JsHandlerPool.removeHandler(webActAttr.jsHandlerKey);
    }

    /***
     * 根据页面是否有title，对webView中重写的onReceivedTitle做相关处理
     *
     * @param view
     * @param title 该页面的title
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {

        if (view.canGoBack() && !TextUtils.equals(title, webActAttr.getUrl()) && webActAttr.showClose) {
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
                layoutBackButton();
            }
        } else {
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
                layoutBackButton();
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        titleLocked = false;
        showErrorView(false);
    }

    @Override
    public void onReceiveFile(Uri uri, int func, CharSequence title) {
        if (webViewWrapper.isLoading()) {
            showErrorView(true);
        }
    }

    @Override
    public void onPageFinished(ProgressWebView view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        view.releaseWebView();
        ProgressWebView webView = new ProgressWebView(getContext());
        ViewGroup.LayoutParams webParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webParams);
        webViewWrapper = new WebViewWrapper(WebViewActivity.this, webView, webActAttr);
        if (webActAttr.themeBackground) {
            webView.setBackgroundColor(BaseThemeUtils.getAttrColor(getContext(), R.attr.bg_zb_01));
        }
        webViewWrapper.setCallback(new ActivityWebViewCallback(this,this),true);
        parent.addView(webView);

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (toolbar == null) {
            return;
        }
        if (newProgress == 100) {
            applyPageTitle(view);
        }

    }

    /**
     * Skipped while the title is locked or when web titles are off. The page's own title wins,
     * then the launch title; if both are empty, the current text stays.
     */
    private void applyPageTitle(WebView view) {
        if (titleLocked) {
            return;
        }
        if (!webActAttr.useWebTitle) {
            return;
        }
        if (view != null && !TextUtils.isEmpty(view.getTitle())) {
            setTitleText(view.getTitle());
        } else if (!TextUtils.isEmpty(webActAttr.title)) {
            setTitleText(webActAttr.title);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentActivity()) {
            DYLog.debug(TAG, "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void setTitleBarVisible(final boolean isVisible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refreshImage != null) {
                    refreshImage.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                }
                if (moreImage3 != null) {
                    moreImage3.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void setShowTitle(final String color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int c = Color.parseColor(color);
                    if (actionLayout != null) {
                        actionLayout.setBackgroundColor(c);
                    }
                } catch (Exception e) {
                    MasterLog.info("titlebg-", "setTitleBgColor parseColor error : " + e.getMessage());
                }
            }
        });

    }


}
