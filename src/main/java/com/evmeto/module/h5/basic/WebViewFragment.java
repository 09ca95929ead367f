/*
 * Hosts a web page in a fragment. It reads its options from the fragment arguments into a
 * WebFragAttr, swaps a placeholder in the layout for a ProgressWebView built in code, and hands
 * that view to a WebViewWrapper that drives loading, JavaScript bridging and event handling. The
 * wrapper reports page events back through FragmentWebViewCallback into the callback methods here,
 * which update the title, close button, status view and the optional load, dialog and special-JS
 * listeners. View setup runs from onViewCreated, or from onLazyLoad when lazyInit is set, and
 * EventBus messages are forwarded to the wrapper from the onEventMainThread handlers. Every method
 * that calls PatchProxy.proxy returns the proxy's result and skips its own body when isSupport is
 * true.
 */
package com.evmeto.module.h5.basic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evmeto.R;
import com.evmeto.api.h5.event.BizcomactEvent;
import com.evmeto.api.h5.face.ILoadEventCallback;
import com.evmeto.api.h5.face.ISepicalJsEventListener;
import com.evmeto.api.h5.face.IWebFragment;
import com.evmeto.api.h5.launcher.H5FragParamsBuilder;
import com.evmeto.api.h5.launcher.utils.JsHandlerPool;
import com.evmeto.lib.DYStatusView;
import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.webview.NestedScrollWebView;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.lib.webview.WebViewCallback;
import com.evmeto.lib.webview.nested.NestedScrollWebView2;
import com.evmeto.module.base.DYBaseLazyFragment;
import com.evmeto.module.h5.basic.callback.FragmentWebViewCallback;
import com.evmeto.module.h5.basic.callback.ICommonCallback;
import com.evmeto.module.h5.basic.callback.IDialogCallback;
import com.evmeto.module.h5.basic.callback.IDownLoadCallBack;
import com.evmeto.module.h5.basic.callback.IFragmentCallback;
import com.evmeto.module.h5.basic.helper.IFDownLoader;
import com.evmeto.module.h5.basic.helper.IFDownLoaderFactory;
import com.evmeto.module.h5.basic.js.JsEventListener;
import com.evmeto.module.h5.basic.js.JsInterface;
import com.evmeto.module.h5.basic.params.IWebViewAttr;
import com.evmeto.module.h5.basic.params.WebCommonAttr;
import com.evmeto.module.h5.basic.params.WebFragAttr;
import com.evmeto.module.h5.basic.utils.H5DebugUtil;
import com.evmeto.module.h5.basic.utils.WhiteClassCheckUtil;
import com.evmeto.module.h5.basic.wrapper.IWebViewWrapper;
import com.evmeto.module.h5.basic.wrapper.WebViewWrapper;
import com.evmeto.sdk.net.DYNetTime;
import com.facebook.react.bridge.UiThreadUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 封装H5逻辑的Fragment
 */
public class WebViewFragment extends DYBaseLazyFragment implements View.OnClickListener, IFragmentCallback, ICommonCallback, IWebFragment {
    /**
     * Shared by every PatchProxy.proxy call in this class; each anonymous class declares its own
     * field of the same name.
     */
    public static PatchRedirect patchRedirect;

    // 自定义的属性封装类
    public WebFragAttr fragAttr;

    public View backButton;
    public View closeButton;
    public View refreshButton;
    public TextView titleView;
    public View headerView;
    public DYStatusView statusView;
    /**
     * While true, onJsMessage and updateTitleFromPage leave the title alone. setFixedTitle sets it
     * and onPageStarted clears it for each new load.
     */
    public boolean titleFixed;
    public View downloadTipsView;

    /**
     * Assigned only when onFinished posts the delayed hide. onDestroyView removes it so it cannot
     * run after the view is torn down.
     */
    private Runnable hideTipsRunnable;

    /**
     * Stays null when the factory returns none. In that case downloads are not intercepted and the
     * download tips never appear.
     */
    @Nullable
    public IFDownLoader downLoader;

    /**
     * Copied into the wrapper only inside initWrapper, so a value set later reaches the next
     * wrapper, not the current one.
     */
    public WebViewCallback webViewCallback;

    /**
     * Created in initWrapper and replaced each time it runs. Several handlers use it without a
     * null check, so they must not run before bindViews.
     */
    public IWebViewWrapper wrapper;

    /**
     * Read by closeDialog on every call and also passed to the wrapper in initWrapper. closeDialog
     * does nothing while it is null.
     */
    public IDialogCallback dialogCallback;

    public ISepicalJsEventListener sepicalJsEventListener;

    /**
     * Told of load start, finish and error from onPageStarted, onReceivedTitle and onReceiveFile.
     * Each notice is skipped while it is null.
     */
    public ILoadEventCallback loadEventCallback;

    /**
     * The builder's bundle becomes the fragment arguments, which onViewCreated turns into
     * fragAttr.
     */
    public static WebViewFragment newInstance(H5FragParamsBuilder builder) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{builder}, null, patchRedirect, true, "0dd899a1", new Class[]{H5FragParamsBuilder.class}, WebViewFragment.class);
        if (result.isSupport) {
            return (WebViewFragment) result.result;
        }
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(builder.build());
        return fragment;
    }

    private void closeDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6e9223b8", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Without a host callback the close request is dropped.
        if (dialogCallback != null) {
            dialogCallback.dismissDialog();
        }
    }

    // 在代码中创建 WebView
    private ProgressWebView createWebView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "705b4a3d", new Class[0], ProgressWebView.class);
        if (result.isSupport) {
            return (ProgressWebView) result.result;
        }
        ProgressWebView webView;
        // Without options, the plain ProgressWebView is built.
        int webViewStyle = fragAttr != null ? fragAttr.webViewType : 0;

        // Type 1 builds NestedScrollWebView with nested scrolling turned on, and type 2 builds
        // NestedScrollWebView2. Type 0 and any other value fall back to ProgressWebView.
        switch (webViewStyle) {
            case 0:
                webView = new ProgressWebView(getContext());
                break;

            case 1:
                webView = new NestedScrollWebView(getContext());
                webView.setNestedScrollingEnabled(true);

                break;
            case 2:
                webView = new NestedScrollWebView2(getContext());
                break;

            default:
                webView = new ProgressWebView(getContext());
                break;
        }

        // Transparency wins over any color. Otherwise a color above zero is used, and zero or
        // below gives white. With no options the view keeps its default background.
        if (fragAttr != null) {
            if (fragAttr.transparentBackground) {
                webView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                if (fragAttr.webViewBackgroundColor > 0) {
                    webView.setBackgroundColor(fragAttr.webViewBackgroundColor);
                } else {
                    webView.setBackgroundColor(Color.WHITE);
                }
            }
        }

        return webView;
    }

    /**
     * Synchronized, and fills fragAttr only while it is still null, so options built in
     * onViewCreated are kept. onLazyLoad and onPageFinished call it to make sure options exist.
     */
    private synchronized void initAttr() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9f710f23", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (fragAttr == null) {
            fragAttr = new WebFragAttr(getArguments());
        }
    }

    private void initViews(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "4139c351", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        WhiteClassCheckUtil.checkFragment(this);
        // bindViews creates the wrapper, so it must come before the EventBus registration, whose
        // handlers call the wrapper without a null check.
        bindViews(v);
        //注册事件订阅
        EventBus.getDefault().register(this);
        // 供应下载器
        downLoader = IFDownLoaderFactory.create(getActivity(), fragAttr);
        // The factory may return null, and then no finish listener is attached.
        if (downLoader != null) {
            downLoader.setListener(new IFDownLoader.IFDownLoaderListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onFinished() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "eca81893", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // Shows the tips and schedules its hide after 3 * 1000 = 3000 ms. The view's
                    // handler is null while it is detached, and then the tips stay visible with
                    // nothing scheduled.
                    downloadTipsView.setVisibility(View.VISIBLE);
                    if (downloadTipsView.getHandler() != null) {
                        downloadTipsView.getHandler().postDelayed(hideTipsRunnable = new Runnable() {
                            public static PatchRedirect patchRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "69c4f732", new Class[0], Void.TYPE).isSupport) {
                                    return;
                                }
                                downloadTipsView.setVisibility(View.GONE);
                            }
                        }, 3 * 1000);
                    }
                }
            });
        }

        DYLogSdk.info("debugH5", "H5 Fragment视图创建完毕：" + H5DebugUtil.formatStageElapsed(DYNetTime.getServerTimeMillis()));

    }

    /**
     * Needs fragAttr to be set and the fragment layout to be inflated, because every lookup below
     * is used without a null check. It ends by building the web view and the wrapper.
     */
    private void bindViews(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "15002a15", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onInitView();
        // Only the top padding comes from the options. A negative backgroundColor leaves the
        // layout's own background.
        v.setPadding(0, fragAttr.paddingTop, 0, 0);

        if (fragAttr.backgroundColor >= 0) {
            v.setBackgroundColor(fragAttr.backgroundColor);
        }
        backButton = v.findViewById(R.id.back);
        closeButton = v.findViewById(R.id.close);
        titleView = v.findViewById(R.id.title);
        refreshButton = v.findViewById(R.id.refresh);
        headerView = v.findViewById(R.id.header);

        statusView = v.findViewById(R.id.status_view);
        statusView.setErrorListener(new DYStatusView.ErrorEventListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onRetry() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "e3192dae", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Retry from the error state reloads through the wrapper created at the end of
                // this method.
                wrapper.reload();
            }
        });
        // With a custom status style, the built-in status states start hidden.
        if (fragAttr.customStatusStyle) {
            statusView.hideAll();
        }

        downloadTipsView = v.findViewById(R.id.download_tips);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downloadTipsView.getLayoutParams();
        // Places the tips 37 dp above the display bottom. For example, a 1920 px display at
        // density 3 gives 1920 - 111 = 1809 px top margin.
        layoutParams.topMargin = DYWindowUtils.getDisplayHeight() - DYDensityUtils.dip2px(37f);
        downloadTipsView.setLayoutParams(layoutParams);
        // An empty listener still makes the tips view clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        downloadTipsView.setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
            }
        });

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        headerView.setVisibility(fragAttr.showHeader ? View.VISIBLE : View.GONE);

        // The three buttons are hidden only when the header itself is shown; a hidden header hides
        // them anyway.
        if (fragAttr.showHeader && fragAttr.hideHeaderButtons) {
            refreshButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }

        titleView.setText(fragAttr.title);
        // The placeholder is replaced before the wrapper is built, since the wrapper needs the
        // real web view.
        ProgressWebView webView = replaceWebViewHolder(v);
        DYLogSdk.info("debugH5", "开始初始化WebviewWrapper：" + H5DebugUtil.formatStageElapsed(DYNetTime.getServerTimeMillis()));
        initWrapper(webView, fragAttr, false);
    }

    @Override
    public void refreshPage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d43f07b7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Does nothing before the wrapper exists.
        if (wrapper != null) {
            wrapper.reload();
        }
    }

    @Override
    public String getPageName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "359d2ea3", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return WebViewFragment.class.getName();
    }

    @Override
    public void onLazyLoad() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7375b750", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // With lazyInit set, views are built here from rootView instead of in onViewCreated.
        // initAttr covers a call that arrives before fragAttr exists.
        super.onLazyLoad();
        initAttr();
        if (fragAttr.lazyInit) {
            initViews(rootView);
        }
    }

    public ProgressWebView.IjsHandler getJsHandler(String pageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pageId}, this, patchRedirect, false, "ced059fc", new Class[]{String.class}, ProgressWebView.IjsHandler.class);
        if (result.isSupport) {
            return (ProgressWebView.IjsHandler) result.result;
        }
        // Fetched through JsHandlerPool.removeHandler under the given key. createJsInterface
        // passes fragAttr's handler key.
        ProgressWebView.IjsHandler ijsHandler = JsHandlerPool.removeHandler(pageId);
        return ijsHandler;
    }

    /**
     * 更新当前的url
     */
    public void updateUrl2(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, "8aeda432", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // The new URL is stored first, so later back-button and close-button checks compare
        // against it. The load itself needs a wrapper, as it is called without a null check.
        if (fragAttr != null) {
            fragAttr.setUrl(url);
        }
        wrapper.loadUrl(url);

    }

    public void setFixedTitle(String pageId) {
        if (PatchProxy.proxy(new Object[]{pageId}, this, patchRedirect, false, "43a6d3f5", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Locks the title to the given text until the next onPageStarted.
        titleFixed = true;
        titleView.setText(pageId);

    }

    @Override
    public boolean isTitleVisible() {

        return fragAttr != null && fragAttr.titleVisible;
    }

    @Override
    public void reloadPage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "5261f0b7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (wrapper != null) {
            wrapper.reload();
        }
    }

    @Override
    public void onJsMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "45bf9b97", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Text from the page replaces the title unless a fixed title is set.
        if (!titleFixed) {
            titleView.setText(message);
        }
    }

    @Override
    public void onPageError(final String pageId) {
        if (PatchProxy.proxy(new Object[]{pageId}, this, patchRedirect, false, "821bb6f2", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Posted to the UI thread because the title view is touched. The page id becomes the fixed
        // title.
        UiThreadUtil.runOnUiThread(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "229ef6d4", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                setFixedTitle(pageId);
            }
        });
    }

    /**
     * The page's back request (the "Command" interface's common page event): back in the page's
     * history.
     */
    @Override
    public void onBackPressed2() {
        // The result is dropped, so a page without history gets no further back handling here.
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only after stepping back in the web view's history. False tells the caller
        // the back press was not used.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "efee5ebb", new Class[0], Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        boolean consume = false;
        if (wrapper != null) {
            WebView webView = wrapper.getWebView();
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                consume = true;
            }
        }
        return consume;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "88e27251", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        // Back walks history, but when there is no history, or the web view is still at the URL
        // stored in fragAttr, the dialog is closed instead.
        if (id == backButton.getId()) {
            WebView webView = wrapper.getWebView();
            if (webView.canGoBack()) {
                if (fragAttr != null && TextUtils.equals(fragAttr.getUrl(), webView.getUrl())) {
                    closeDialog();
                } else {
                    webView.goBack();
                }

            } else {
                closeDialog();
            }
        } else if (id == closeButton.getId()) {
            closeDialog();
        } else if (id == refreshButton.getId()) {
            wrapper.reload();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "c16d9bf1", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }

        // Inflates fragment_basic_webview through the base class's createView.
        return createView(inflater, container, null, R.layout.fragment_basic_webview);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "57057c8b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroyView();
        // The wrapper is released inside a try, so a failure there still lets EventBus
        // unregistration, downloader release and tips cleanup run.
        try {
            if (wrapper != null) {
                wrapper.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);

        if (downLoader != null) {
            downLoader.release();
        }

        if (downloadTipsView != null) {
            if (downloadTipsView.getHandler() != null) {
                // Drops a pending hide of the download tips.
                downloadTipsView.getHandler().removeCallbacks(hideTipsRunnable);
            }
        }
    }

    public void onEventMainThread(ProgressWebView.H5MsgEvent msgEvent) {
        if (PatchProxy.proxy(new Object[]{msgEvent}, this, patchRedirect, false, "916a33a4", new Class[]{ProgressWebView.H5MsgEvent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Delivered on the main thread by EventBus. It relies on the wrapper built in bindViews.
        wrapper.handleMsgEvent(msgEvent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 是否在懒加载时才进行初始化Views
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "2562a781", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Always rebuilt from the arguments, replacing any earlier options.
        fragAttr = new WebFragAttr(getArguments());
        // Without lazyInit, views are set up right away; otherwise onLazyLoad does it.
        if (!fragAttr.lazyInit) {
            initViews(view);
        }
    }

    @Override
    public void stopNestedScroll() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "54c6e46d", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (wrapper != null) {
            wrapper.stopNestedScroll();
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "081de278", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The status view's states are hidden only once a wrapper exists.
        if (wrapper != null) {
            statusView.hideAll();
        }
    }

    public void onEventMainThread(ProgressWebView.H5FuncMsgEvent funcMsgEvent) {
        if (PatchProxy.proxy(new Object[]{funcMsgEvent}, this, patchRedirect, false, "08b6b51f", new Class[]{ProgressWebView.H5FuncMsgEvent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Passes true as the second argument, unlike the BizcomactEvent and handleH5FuncMsg paths,
        // which pass false.
        wrapper.handleFuncMsg(funcMsgEvent, true);

    }

    public void onEventMainThread(BizcomactEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, "320031b2", new Class[]{BizcomactEvent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Wraps event.data as the parameter of a new H5FuncMsgEvent built with "Sttcoder" and
        // "send".
        ProgressWebView.H5FuncMsgEvent funcMsgEvent = new ProgressWebView.H5FuncMsgEvent("Sttcoder", "send").setFuncParam(event.data);
        wrapper.handleFuncMsg(funcMsgEvent, false);
    }

    /**
     * 初始化Wrapper
     */
    private void initWrapper(ProgressWebView webView, IWebViewAttr attr, boolean isShouldClearLogic) {
        if (PatchProxy.proxy(new Object[]{webView, attr, new Byte(isShouldClearLogic ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4605929a", new Class[]{ProgressWebView.class, IWebViewAttr.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Each call makes a new wrapper and overwrites the field. The callbacks passed below are
        // whatever is stored at that moment.
        wrapper = new WebViewWrapper(getActivity(), webView, attr);
        //注册回调。
        wrapper.setCallback(new FragmentWebViewCallback(this, this), isShouldClearLogic);
        wrapper.setWebViewCallback(webViewCallback);
        wrapper.setDialogCallback(dialogCallback);
        DYLogSdk.info("debugH5", "WebviewWrapper初始化完毕：" + H5DebugUtil.formatStageElapsed(DYNetTime.getServerTimeMillis()));
    }

    public void handleBackPress() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d8b6d52e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Unlike onBackPressed, this never walks web history; it only asks the host to dismiss.
        closeDialog();
    }

    @Override
    public void loadUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, "63d7ee71", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Unlike updateUrl2, this leaves fragAttr's URL unchanged and does nothing without a
        // wrapper.
        if (wrapper != null) {
            wrapper.loadUrl(url);
        }
    }

    public void setDialogCallback(IDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    /**
     * 用代码创建的WebView替换布局中的占位View，并沿用占位View的位置和布局参数。
     *
     * @param view
     */
    private ProgressWebView replaceWebViewHolder(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "29ce50bc", new Class[]{View.class}, ProgressWebView.class);
        if (result.isSupport) {
            return (ProgressWebView) result.result;
        }
        // The holder's index and layout params are kept, so the new view takes its exact slot and
        // size among its siblings.
        View webViewHolder = view.findViewById(R.id.webview_holder);
        ViewGroup parent = (ViewGroup) webViewHolder.getParent();
        int index = parent.indexOfChild(webViewHolder);
        ViewGroup.LayoutParams layoutParams = webViewHolder.getLayoutParams();
        parent.removeView(webViewHolder);
        ProgressWebView webView = createWebView();
        WebSettings ws = webView.getSettings();
        // App cache, database and DOM storage are turned on with the default cache mode, so pages
        // may use these storage features.
        ws.setAppCacheEnabled(true);//设置是否启用缓存
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        parent.addView(webView, index, layoutParams);
        return webView;
    }

    @Override
    public JsInterface createJsInterface(Activity activity, ProgressWebView webView, String pageId, IDownLoadCallBack callback, JsEventListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, webView, pageId, callback, listener}, this, patchRedirect, false, "c5fddf43", new Class[]{Activity.class, ProgressWebView.class, String.class, IDownLoadCallBack.class, JsEventListener.class}, JsInterface.class);
        if (result.isSupport) {
            return (JsInterface) result.result;
        }
        // The web view's hashCode is passed as its numeric id. The handler comes from the pool
        // under fragAttr's handler key.
        JsInterface jsInterface = new JsInterface(activity, webView, webView.hashCode(), pageId, callback);
        jsInterface.setJsEventListener(listener);
        jsInterface.setJsHandler(getJsHandler(fragAttr.getHandlerKey()));
        return jsInterface;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (PatchProxy.proxy(new Object[]{webView, new Integer(newProgress)}, this, patchRedirect, false, "04f5252c", new Class[]{WebView.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Only a complete load, at progress 100, updates the title.
        if (newProgress == 100) {
            updateTitleFromPage(webView);
        }
    }

    private void updateTitleFromPage(WebView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "11620c82", new Class[]{WebView.class}, Void.TYPE).isSupport) {
            return;
        }
        // The page title wins, then fragAttr.title. With both empty the current text stays, and
        // nothing changes when the title is fixed or useWebTitle is off.
        if (fragAttr != null && !titleFixed && fragAttr.useWebTitle) {
            if (view != null && !TextUtils.isEmpty(view.getTitle())) {
                titleView.setText(view.getTitle());
            } else if (!TextUtils.isEmpty(fragAttr.title)) {
                titleView.setText(fragAttr.title);
            }
        }
    }

    @Override
    public void updateUrl(String targetUrl) {
        if (PatchProxy.proxy(new Object[]{targetUrl}, this, patchRedirect, false, "d5b87891", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Delegates so the stored URL is updated as well as loaded.
        updateUrl2(targetUrl);
    }

    @Override
    public void onPageFinished(ProgressWebView currentWebView) {
        if (PatchProxy.proxy(new Object[]{currentWebView}, this, patchRedirect, false, "039ef4c1", new Class[]{ProgressWebView.class}, Void.TYPE).isSupport) {
            return;
        }
        // Rebuilds the web view. The current view is released, and a new one sized MATCH_PARENT
        // (-1) both ways gets a fresh wrapper with isShouldClearLogic true. It is then appended as
        // the parent's last child.
        ViewGroup parent = (ViewGroup) currentWebView.getParent();
        currentWebView.releaseWebView();
        ProgressWebView webView = createWebView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        webView.setLayoutParams(layoutParams);
        // initAttr keeps the existing options and builds them only if they are absent.
        initAttr();
        initWrapper(webView, fragAttr, true);
        parent.addView(webView);
    }

    @Override
    public void onReceiveFile(Uri url, int urlType, CharSequence encoding) {
        if (PatchProxy.proxy(new Object[]{url, new Integer(urlType), encoding}, this, patchRedirect, false, "ebd3f228", new Class[]{Uri.class, Integer.TYPE, CharSequence.class}, Void.TYPE).isSupport) {
            return;
        }
        // While the wrapper reports loading, the web view is hidden and the error state is shown.
        // The load listener hears onLoadError either way.
        if (wrapper.isLoading()) {
            setLoadingState(true);
        }
        if (loadEventCallback != null) {
            loadEventCallback.onLoadError();
        }
    }

    private void setLoadingState(boolean loading) {
        if (PatchProxy.proxy(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "25185300", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // True hides the web view and shows the status view's error; false reverses both.
        wrapper.getWebView().setVisibility(loading ? View.GONE : View.VISIBLE);
        if (loading) {
            statusView.showError();
        } else {
            statusView.hideError();
        }

    }

    @Override
    public void onPageStarted(WebView webView, String gestureUrl, Bitmap fileName) {
        if (PatchProxy.proxy(new Object[]{webView, gestureUrl, fileName}, this, patchRedirect, false, "53de4370", new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupport) {
            return;
        }
        DYLogSdk.info("debugH5", "收到webView回调onPageStarted：" + H5DebugUtil.formatStageElapsed(DYNetTime.getServerTimeMillis()));
        // A new load clears the fixed title and brings the web view back over any error state.
        titleFixed = false;
        setLoadingState(false);

        if (loadEventCallback != null) {
            loadEventCallback.onLoadStart();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String sourceFilePath) {
        if (PatchProxy.proxy(new Object[]{view, sourceFilePath}, this, patchRedirect, false, "5cd2dc48", new Class[]{WebView.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        // Logs the finish stage and records the end time with H5DebugUtil.
        long endTime = DYNetTime.getServerTimeMillis();
        DYLogSdk.info("debugH5", "收到webView回调onPageFinished：" + H5DebugUtil.formatStageElapsed(endTime));
        H5DebugUtil.logLoadFinish(endTime);

        // The close button shows only when there is history and sourceFilePath differs from the
        // stored URL; otherwise it is hidden.
        if (view.canGoBack() && fragAttr != null && !TextUtils.equals(sourceFilePath, fragAttr.getUrl()) && closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
        }
        if (loadEventCallback != null) {
            loadEventCallback.onLoadFinish();
        }
    }

    @Override
    public boolean onDownloadStart(WebView webView, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, url, userAgent, contentDisposition, mimetype, new Long(contentLength)}, this, patchRedirect, false, "8dc7e39a", new Class[]{WebView.class, String.class, String.class, String.class, String.class, Long.TYPE}, Boolean.TYPE);
        if (result.isSupport) {
            return (Boolean) result.result;
        }
        // True only when a downloader exists and takes the download; otherwise the caller gets
        // false.
        return downLoader != null && downLoader.interceptDownload(webView, url, userAgent, contentDisposition, mimetype, contentLength);
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Always false, so no URL loading is overridden from this fragment.
        return false;
    }

    @Override
    public void evaluateJavascript(ValueCallback<String> callback, String params, Object... args) {
        if (PatchProxy.proxy(new Object[]{callback, params, args}, this, patchRedirect, false, "675aaa89", new Class[]{ValueCallback.class, String.class, Object[].class}, Void.TYPE).isSupport) {
            return;
        }
        if (wrapper != null) {
            // The argument order changes here, with the script params placed before the callback.
            // Without a wrapper the call is dropped and the callback is not run.
            wrapper.evaluateJavascriptWithArgs(params, callback, args);
        }

    }

    @Override
    public Fragment getHostFragment() {
        return this;
    }

    @Override
    public void handleH5FuncMsg(ProgressWebView.H5FuncMsgEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, "76367daa", new Class[]{ProgressWebView.H5FuncMsgEvent.class}, Void.TYPE).isSupport) {
            return;
        }
        if (wrapper != null) {
            // Forwards with false as the second flag, matching the BizcomactEvent path.
            wrapper.handleFuncMsg(event, false);
        }
    }

    @Override
    public void sendEvent(String method, Map map) {
        if (PatchProxy.proxy(new Object[]{method, map}, this, patchRedirect, false, "f27009f2", new Class[]{String.class, Map.class}, Void.TYPE).isSupport) {
            return;
        }
        // Events are dropped while no listener is set.
        if (sepicalJsEventListener != null) {
            sepicalJsEventListener.onSpecialJsEvent(method, map);
        }
    }

    @Override
    public void setWebViewCallback(WebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    @Override
    public void setLoadEventCallback(ILoadEventCallback callback) {
        this.loadEventCallback = callback;
    }

    @Override
    public void setSpecialJsListener(ISepicalJsEventListener listener) {
        this.sepicalJsEventListener = listener;
    }
}
