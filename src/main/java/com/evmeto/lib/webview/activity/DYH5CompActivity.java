/*
 * Hosts a web page inside an activity with a custom toolbar, an error layout and right-side
 * toolbar controls. onCreate reads the launch extras first, including the fullscreen decision from
 * an extra or an ifl=1 query parameter. It then sets the layout, and init binds the views,
 * attaches a WebCoreCallback and loads the url. The callback drives the shared state: it shows the
 * error layout on failures, sets the subtitle and titles, and toggles the close button by history.
 * The text button, refresh button and more image are switched by initViews, setRightMode and
 * updateTitle. Clicks go through onClick to page JavaScript or to overridable hooks. Static
 * helpers build and start intents from maps and compose guarded JavaScript calls. Almost every
 * method first asks PatchProxy.proxy and, when the result reports isSupport, returns at once
 * without running its own body.
 */
package com.evmeto.lib.webview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.lib.webview.R;
import com.evmeto.lib.webview.WebViewInit;
import com.evmeto.lib.webview.callback.WebCoreCallback;
import com.evmeto.lib.webview.model.SetRightItemBean;
import com.evmeto.module.base.SoraActivity;

import java.util.Map;
import java.util.Set;

/**
 * Registers itself as the click listener for the error button, refresh button, text button and
 * close button, so onClick tells them apart by view id.
 */
public class DYH5CompActivity extends SoraActivity implements View.OnClickListener, DYIMagicHandler {
    /**
     * Passed to every PatchProxy.proxy call in this class; its anonymous inner classes each
     * declare their own field of the same name.
     */
    public static PatchRedirect patchRedirect;
    public static final String CONTAINS_INPUT_EXTRA = "containsInput";
    public static final String JS_PREFIX = "javascript:";
    public static final int MODE_FOUR = 4;
    public static final int MODE_ONE = 1;
    public static final int MODE_THREE = 3;
    public static final int MODE_TWO = 2;
    public static final String LOG_TAG = "WebLog";
    /**
     * Static but not final, so the key that readIntentExtras looks up for the fullscreen extra can
     * be changed at runtime for every instance.
     */
    public static String FULLSCREEN_EXTRA = "fullscreen";
    public RelativeLayout mainLayout;
    public View closeButton;
    public TextView rightButton2;
    @Nullable
    public View refreshButton;
    public TextView errorTipText;
    public TextView errorMoreText;
    public View grayLayout;
    public View moreImage2;
    /**
     * Filled from the "url" extra in readIntentOptions and returned by getActivityUrl, which both
     * the ifl check and initWebView's loadUrl use.
     */
    public String activityUrl;
    public Button errorButton;
    public View errorLayout;
    public ProgressWebView webView;
    public View.OnClickListener rightClickListener;
    public String subtitle = "";
    public boolean fullScreen = false;
    /**
     * Read from the "jump_activity" extra by readLaunchExtras, defaulting to true when the extra
     * is absent.
     */
    public boolean jumpActivity = true;
    public boolean pageFinished = false;
    /**
     * True while the text button's label came from updateTitle with non-empty text; in that state
     * a tap on btn_right calls the page's appRightButtonClick instead of the onRightButtonClick
     * hook.
     */
    public boolean jsRightButton;
    public boolean autoTitle;
    public int titleColor;
    public boolean supportShare;
    public boolean supportRefresh;
    /**
     * Recomputed from network availability each time the error layout is shown, and it picks which
     * pair of error texts appears.
     */
    public boolean show114;
    public SetRightItemBean rightItem;
    public final String shareSuccessMethod;
    public String title;
    public int pendingCode;
    public boolean loadInProgress;
    public boolean errorShown;
    /**
     * When true, both the back key and the refresh button are handed to page JavaScript instead of
     * the WebView's own history and reload.
     */
    public boolean jsHandlesBack;
    public String launchUrl;
    public boolean showTitle;
    public String pendingNotice;

    /**
     * launchUrl starts empty and is only filled by readLaunchExtras during init. Code that reads
     * it before then sees "".
     */
    public DYH5CompActivity() {
        this.launchUrl = "";
        this.show114 = true;
        this.shareSuccessMethod = "setShareSuccess";
        this.loadInProgress = false;
        this.showTitle = true;
        this.pendingNotice = "";
    }

    /**
     * The order matters: initViews reads the title extra and binds the WebView that initWebView
     * then configures and loads. readLaunchExtras runs first, but initViews and initWebView use
     * only the fields set earlier by readIntentExtras.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8a150a15", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        readLaunchExtras();
        initViews();
        initWebView();
    }

    /**
     * Sets or clears the same two window flags as a pair. The attribute bit 1024 is changed
     * through getAttributes and setAttributes, while the 512 flag is changed through addFlags and
     * clearFlags.
     */
    private void setFullscreen(boolean fullscreen) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(fullscreen ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "49f965d7", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (fullscreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= 1024;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(512);
            return;
        }
        WindowManager.LayoutParams attrs2 = getWindow().getAttributes();
        // -1025 is the bitwise complement of 1024, so only that bit is cleared; for example, flags
        // of 1280 (1024 + 256) become 256.
        attrs2.flags &= -1025;
        getWindow().setAttributes(attrs2);
        getWindow().clearFlags(512);
    }

    /**
     * Swaps the WebView and the error layout so that only one is visible. Both views are
     * null-checked, because the method can run from the callback at any time. The error text views
     * are looked up lazily the first time the layout is shown and cached in fields.
     */
    private void setErrorLayoutVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "c0e3467c", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (this.webView != null) {
            this.webView.setVisibility(visible ? 8 : 0);
        }
        if (this.errorLayout != null) {
            if (visible) {
                this.errorLayout.setVisibility(0);
                if (this.errorTipText == null) {
                    this.errorTipText = (TextView) this.errorLayout.findViewById(R.id.empty_view_error_tip_tv);
                }
                // When the network is available, the generic tip and "more" texts are used;
                // otherwise the network-unavailable texts are used, chosen again on every showing.
                this.show114 = DYNetUtils.isNetworkAvailable();
                if (this.errorTipText != null) {
                    this.errorTipText.setText(this.show114 ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
                }
                if (this.errorMoreText == null) {
                    this.errorMoreText = (TextView) this.errorLayout.findViewById(R.id.buttonMore);
                    this.errorMoreText.setOnClickListener(this);
                }
                if (this.errorMoreText != null) {
                    this.errorMoreText.setText(this.show114 ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
                    return;
                }
                return;
            }
            this.errorLayout.setVisibility(8);
        }
    }

    /**
     * Returns true only when the url's "ifl" query parameter is exactly "1"; a url whose query has
     * ifl=1 gives true, while ifl=true or no query gives false. Any exception while parsing gives
     * false.
     */
    private boolean isIflUrl(String urlValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urlValue}, this, patchRedirect, false, "f1ded71f", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupport) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            return "1".equals(Uri.parse(urlValue).getQueryParameter("ifl"));
        } catch (Exception e) {
            return false;
        }
    }

    private void hideMoreImage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "a39d2e19", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Posted through runOnUiThread so that the method can be called from a non-UI thread; the
        // view is null-checked because initToolbarViews skips binding it in fullscreen.
        runOnUiThread(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "40a50508", new Class[0], Void.TYPE).isSupport || DYH5CompActivity.this.moreImage2 == null) {
                    return;
                }
                DYH5CompActivity.this.moreImage2.setVisibility(8);
            }
        });
    }

    /**
     * Static bridge used by the WebCoreCallback's onReceivedError; it shows the error layout and
     * sets errorShown.
     */
    public static void triggerError(DYH5CompActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "d3b7849d", new Class[]{DYH5CompActivity.class}, Void.TYPE).isSupport) {
            return;
        }
        activity.showErrorPage();
    }

    /**
     * These static accessors and setters are how the anonymous callback and runnables in this
     * class read and write the activity's fields. Each setter returns the value it assigned.
     */
    public static View closeButtonOf(DYH5CompActivity activity) {
        return activity.closeButton;
    }

    public static SetRightItemBean rightItemOf(DYH5CompActivity activity) {
        return activity.rightItem;
    }

    public static String setSubtitle(DYH5CompActivity activity, String subtitle) {
        activity.subtitle = subtitle;
        return subtitle;
    }

    public static boolean setJsRightButton(DYH5CompActivity activity, boolean jsRightButton) {
        activity.jsRightButton = jsRightButton;
        return jsRightButton;
    }

    public static void showErrorLayout(DYH5CompActivity activity, boolean visible) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(visible ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "a0dbf361", new Class[]{DYH5CompActivity.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        activity.setErrorLayoutVisible(visible);
    }

    public static SetRightItemBean setRightItem(DYH5CompActivity activity, SetRightItemBean rightItem) {
        activity.rightItem = rightItem;
        return rightItem;
    }

    /**
     * Clears loadInProgress, leaves fullscreen through setFullscreen(false) and makes the WebView
     * visible again.
     */
    private void showWebView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "99bcb3ab", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.loadInProgress = false;
        setFullscreen(false);
        this.webView.setVisibility(0);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4324a44e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // An empty or absent "title" extra makes the toolbar show the app_label string instead,
        // and only when a toolbar exists.
        this.title = getTitleExtra();
        this.mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        this.webView = (ProgressWebView) findViewById(R.id.webView);
        this.errorLayout = findViewById(R.id.error_layout);
        this.errorButton = (Button) findViewById(R.id.buttonError);
        if (this.errorButton != null) {
            this.errorButton.setOnClickListener(this);
        }
        if (this.toolbar != null) {
            setTitleText(TextUtils.isEmpty(this.title) ? getString(R.string.app_label) : this.title);
        }
        // Right-side controls are set up only outside fullscreen, where initToolbarViews has found
        // them. Precedence runs: the text button first, then the more image (only when refresh is
        // also allowed), otherwise the refresh button as shouldShowRefresh decides.
        if (!this.fullScreen) {
            if (isRightButtonVisible()) {
                this.rightButton2.setVisibility(0);
            } else if (isMoreImageVisible() && shouldShowRefresh()) {
                this.moreImage2.setVisibility(0);
            } else {
                if (this.moreImage2 != null) {
                    this.moreImage2.setVisibility(8);
                }
                if (this.refreshButton != null) {
                    this.refreshButton.setVisibility(shouldShowRefresh() ? 0 : 8);
                }
            }
        }
        // isProgressEnabled returns true here, so the progress bar is hidden only when a subclass
        // overrides it to return false.
        if (!isProgressEnabled()) {
            this.webView.getProgressbar().setVisibility(8);
        }
    }

    /**
     * The callback must be attached before loadUrl, so that the first page's start, title, finish
     * and error events all reach it.
     */
    private void initWebView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ddfc1bd4", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.webView.setWebCoreCallback(new WebCoreCallback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onReceivedError(Uri url, int requestCode, CharSequence errorMessage) {
                if (PatchProxy.proxy(new Object[]{url, new Integer(requestCode), errorMessage}, this, patchRedirect, false, "415f1e5a", new Class[]{Uri.class, Integer.TYPE, CharSequence.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Any load error reported to this callback replaces the page with the error
                // layout. onPageStarted hides it again on the next navigation.
                super.onReceivedError(url, requestCode, errorMessage);
                DYH5CompActivity.triggerError(DYH5CompActivity.this);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (PatchProxy.proxy(new Object[]{view, pageTitle}, this, patchRedirect, false, "ac142503", new Class[]{WebView.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onReceivedTitle(view, pageTitle);
                // Page titles replace the toolbar title only when the "auto_title" extra was true,
                // and setTitleFromPage further ignores them in fullscreen.
                if (DYH5CompActivity.this.isAutoTitle()) {
                    DYH5CompActivity.this.setTitleFromPage(pageTitle);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, patchRedirect, false, "8dd85ae7", new Class[]{WebView.class, String.class}, Boolean.TYPE);
                if (result.isSupport) {
                    return ((Boolean) result.result).booleanValue();
                }
                // The app-wide handler from WebViewInit gets the first chance at every navigation.
                // Only when it returns false does the WebCoreCallback default decide.
                boolean shouldOverrideUrl = WebViewInit.getInstance().getWebViewHandler().shouldOverrideUrlLoading(view.getContext(), view, url);
                return !shouldOverrideUrl ? super.shouldOverrideUrlLoading(view, url) : shouldOverrideUrl;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, patchRedirect, false, "7e1d8a0a", new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onPageStarted(view, url, favicon);
                // Each new navigation stores its url as the subtitle, hides any error layout left
                // from a previous failure and resets errorShown.
                DYH5CompActivity.setSubtitle(DYH5CompActivity.this, url);
                DYH5CompActivity.showErrorLayout(DYH5CompActivity.this, false);
                DYH5CompActivity.this.errorShown = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (PatchProxy.proxy(new Object[]{view, url}, this, patchRedirect, false, "324f1d38", new Class[]{WebView.class, String.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onPageFinished(view, url);
                DYH5CompActivity activity = DYH5CompActivity.this;
                // pageFinished is set on every finish and is then followed by the onPageLoaded
                // hook, so overrides of that hook can rely on the flag.
                activity.pageFinished = true;
                activity.onPageLoaded();
                // The close button is shown only when the WebView has history to go back to; on
                // the first page it stays hidden, since back would finish the activity anyway.
                if (view.canGoBack()) {
                    if (DYH5CompActivity.closeButtonOf(DYH5CompActivity.this) != null) {
                        DYH5CompActivity.closeButtonOf(DYH5CompActivity.this).setVisibility(0);
                    }
                } else if (DYH5CompActivity.closeButtonOf(DYH5CompActivity.this) != null) {
                    DYH5CompActivity.closeButtonOf(DYH5CompActivity.this).setVisibility(8);
                }
            }
        });
        // onBeforeLoad is a hook that runs after the callback is attached but before the first
        // request, which lets subclasses configure the WebView first.
        onBeforeLoad();
        this.webView.loadUrl(getActivityUrl());
    }

    /**
     * setErrorLayoutVisible runs first and errorShown is set after it, so the flag is set only
     * once the layout has switched.
     */
    private void showErrorPage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d4e2aa3e", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        setErrorLayoutVisible(true);
        this.errorShown = true;
    }

    /**
     * Posts a task that clears the WebView's back history 2000 ms later.
     */
    public void applyDarkStyle() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c1d3ef73", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.webView.postDelayed(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3829d26c", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                DYH5CompActivity.this.webView.clearHistory();
            }
        }, 2000L);
    }

    /**
     * Sets the toolbar text directly. Unlike setTitleFromPage, it does not check fullScreen.
     */
    public void applyTitle(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "0d06a45f", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        setTitleText(str);
    }

    /**
     * Same effect as applyTitle: the text goes straight to setTitleText without the fullscreen
     * check.
     */
    public void applyWebTitle(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "3b7bcd70", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        setTitleText(str);
    }

    public View getCloseButton() {
        return this.closeButton;
    }

    public String getLaunchUrl() {
        return this.launchUrl;
    }

    public String getActivityUrl() {
        return this.activityUrl;
    }

    /**
     * Returns null when the launching intent has no "title" extra; initViews treats null like
     * empty and falls back to app_label.
     */
    public String getTitleExtra() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dce1df26", new Class[0], String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        return getIntent().getStringExtra("title");
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". Anything else throws, and
     * nothing changes on the inherited actionLayout.
     */
    public void setThemeColor(String colorString) {
        if (PatchProxy.proxy(new Object[]{colorString}, this, patchRedirect, false, "75cf1300", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            int parsedColor = Color.parseColor(colorString);
            if (this.actionLayout != null) {
                this.actionLayout.setBackgroundColor(parsedColor);
            }
        } catch (Exception e) {
            // color strings that cannot be parsed are ignored
        }
    }

    /**
     * Applies an already-resolved ARGB int to the inherited actionLayout as its background and
     * returns nothing.
     */
    public void getThemeColor(int mainColor) {
        if (PatchProxy.proxy(new Object[]{new Integer(mainColor)}, this, patchRedirect, false, "b69204bb", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        try {
            if (this.actionLayout != null) {
                this.actionLayout.setBackgroundColor(mainColor);
            }
        } catch (Exception e) {
            // failures while applying the color are ignored
        }
    }

    /**
     * readIntentOptions must run first, because the ifl check reads activityUrl, which it fills. A
     * url with ifl=1 forces fullscreen even when the extra is false.
     */
    public void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "0be281a3", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        readIntentOptions();
        this.fullScreen = getIntent().getBooleanExtra(FULLSCREEN_EXTRA, false);
        if (isIflUrl(getActivityUrl())) {
            this.fullScreen = true;
        }
    }

    /**
     * Defaults when extras are absent: auto title off, title color -1, no url (null), share off
     * and refresh on.
     */
    public void readIntentOptions() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4cc9221b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.autoTitle = getIntent().getBooleanExtra("auto_title", false);
        this.titleColor = getIntent().getIntExtra("title_color", -1);
        this.activityUrl = getIntent().getStringExtra("url");
        this.supportShare = getIntent().getBooleanExtra("isSupportShare", false);
        this.supportRefresh = getIntent().getBooleanExtra("supportRefresh", true);
    }

    public void setShowTitle(final boolean z) {
        this.showTitle = z;
    }

    /**
     * Reads the same "url" extra as readIntentOptions, storing it as launchUrl alongside
     * activityUrl.
     */
    public void readLaunchExtras() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "7b1aedda", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.jumpActivity = getIntent().getBooleanExtra("jump_activity", true);
        this.launchUrl = getIntent().getStringExtra("url");
    }

    /**
     * With the default isRightButtonVisible returning false, this does nothing unless a subclass
     * overrides that hook.
     */
    public void setRightButtonVisible(final boolean z) {
        if (!PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b868f15a", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport && isRightButtonVisible()) {
            this.rightButton2.setVisibility(z ? 0 : 8);
        }
    }

    /**
     * Invoked by the refresh button. With jsHandlesBack set, it calls the page's
     * window.setViewRefresh instead of reloading the WebView.
     */
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c6adebfd", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (this.jsHandlesBack) {
            this.webView.loadUrl("javascript:window.setViewRefresh()");
        } else {
            reloadPage();
        }
    }

    /**
     * Ignores page titles in fullscreen, where initToolBar and initToolbarViews never set up the
     * toolbar.
     */
    public void setTitleFromPage(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "1a994a86", new Class[]{String.class}, Void.TYPE).isSupport || this.fullScreen) {
            return;
        }
        setTitleText(str);
    }

    public void reloadPage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bdd64757", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        this.webView.reload();
    }

    /**
     * Switches the right-side controls to one of four modes on the UI thread: "share", "refresh",
     * "more" and "none". Any other string, including null, changes nothing. Each view is
     * null-checked because fullscreen leaves them unbound.
     */
    public void setRightMode(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "26e28151", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "bbf9e44a", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // "share" shows only the more image and installs a fresh SetRightItemBean with
                // hideRefresh set, discarding any earlier right item.
                if ("share".equals(str)) {
                    if (DYH5CompActivity.this.rightButton2 != null) {
                        DYH5CompActivity.this.rightButton2.setVisibility(8);
                    }
                    if (DYH5CompActivity.this.refreshButton != null) {
                        DYH5CompActivity.this.refreshButton.setVisibility(8);
                    }
                    if (DYH5CompActivity.this.moreImage2 != null) {
                        DYH5CompActivity.this.moreImage2.setVisibility(0);
                    }
                    DYH5CompActivity.setRightItem(DYH5CompActivity.this, new SetRightItemBean());
                    DYH5CompActivity.rightItemOf(DYH5CompActivity.this).hideRefresh = true;
                    return;
                }
                // "refresh" shows only the refresh button and leaves the stored right item as it
                // was.
                if ("refresh".equals(str)) {
                    if (DYH5CompActivity.this.rightButton2 != null) {
                        DYH5CompActivity.this.rightButton2.setVisibility(8);
                    }
                    if (DYH5CompActivity.this.moreImage2 != null) {
                        DYH5CompActivity.this.moreImage2.setVisibility(8);
                    }
                    if (DYH5CompActivity.this.refreshButton != null) {
                        DYH5CompActivity.this.refreshButton.setVisibility(0);
                        return;
                    }
                    return;
                }
                // "more" looks like "share" on screen, but its fresh SetRightItemBean keeps the
                // bean's default hideRefresh.
                if ("more".equals(str)) {
                    if (DYH5CompActivity.this.rightButton2 != null) {
                        DYH5CompActivity.this.rightButton2.setVisibility(8);
                    }
                    if (DYH5CompActivity.this.refreshButton != null) {
                        DYH5CompActivity.this.refreshButton.setVisibility(8);
                    }
                    if (DYH5CompActivity.this.moreImage2 != null) {
                        DYH5CompActivity.this.moreImage2.setVisibility(0);
                    }
                    DYH5CompActivity.setRightItem(DYH5CompActivity.this, new SetRightItemBean());
                    return;
                }
                // "none" hides all three controls and leaves the stored right item as it was.
                if ("none".equals(str)) {
                    if (DYH5CompActivity.this.rightButton2 != null) {
                        DYH5CompActivity.this.rightButton2.setVisibility(8);
                    }
                    if (DYH5CompActivity.this.refreshButton != null) {
                        DYH5CompActivity.this.refreshButton.setVisibility(8);
                    }
                    if (DYH5CompActivity.this.moreImage2 != null) {
                        DYH5CompActivity.this.moreImage2.setVisibility(8);
                    }
                }
            }
        });
    }

    public boolean isAutoTitle() {
        return this.autoTitle;
    }

    /**
     * Public hooks with fixed defaults; subclasses override these to change what initViews and the
     * callbacks show or do.
     */
    public boolean isProgressEnabled() {
        return true;
    }

    /**
     * Returning false keeps the text button hidden in initViews and makes setRightButtonVisible a
     * no-op.
     */
    public boolean isRightButtonVisible() {
        return false;
    }

    public boolean isMoreImageVisible() {
        return false;
    }

    /**
     * Consulted by initViews and by updateTitle when the right text is cleared, to decide whether
     * the refresh button reappears.
     */
    public boolean shouldShowRefresh() {
        return true;
    }

    /**
     * Called from onPageFinished right after pageFinished is set; empty here.
     */
    public void onPageLoaded() {
    }

    /**
     * Called for btn_right taps when jsRightButton is false; empty here.
     */
    public void onRightButtonClick() {
    }

    /**
     * Called once from initWebView, after the callback is attached and before the first loadUrl;
     * empty here.
     */
    public void onBeforeLoad() {
    }

    /**
     * Silently does nothing in fullscreen, where rightButton2 is never bound.
     */
    public void setRightText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, patchRedirect, false, "f130d5a3", new Class[]{String.class}, Void.TYPE).isSupport || this.rightButton2 == null) {
            return;
        }
        this.rightButton2.setText(text);
    }

    /**
     * Forwards results to the WebView after super, so the WebView sees every activity result that
     * reaches this activity, for example from a file chooser it started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), data};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class cls = Integer.TYPE;
        if (PatchProxy.proxy(objArr, this, patchRedirect2, false, "71534219", new Class[]{cls, cls, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (this.webView != null) {
            this.webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Order of preference: page JavaScript when jsHandlesBack is set, then WebView history, and
     * only with no history does the activity finish.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "95b01fbf", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (this.jsHandlesBack) {
            this.webView.loadUrl("javascript:window.setLocalBack()");
        } else if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Dispatches by view id, since one listener serves every button this class registers itself
     * on.
     */
    @Override
    public void onClick(final View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "1910b058", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        if (id == R.id.buttonError) {
            reloadPage();
        } else if (id == R.id.image_refresh) {
            refresh();
        } else if (id == R.id.btn_right) {
            // A label set through updateTitle turns jsRightButton on, so the tap goes to the
            // page's appRightButtonClick function and its result is not read.
            if (this.jsRightButton) {
                this.webView.evaluateJavascript("javascript:appRightButtonClick()", null);
            } else {
                onRightButtonClick();
            }
        } else if (id == R.id.btn_close) {
            finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "5630f282", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set and the views are initialised. fullScreen has
        // to be known by then, because initToolbarViews, initToolBar and initViews all branch on it.
        readIntentExtras();
        setContentView(R.layout.activity_web_test);
        init();
    }

    /**
     * Views are removed from mainLayout before the WebView is destroyed. The try block keeps
     * super.onDestroy and onRelease running even if either step throws.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b5a868d9", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        try {
            if (this.mainLayout != null) {
                this.mainLayout.removeAllViews();
            }
            if (this.webView != null) {
                this.webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        onRelease();
    }

    /**
     * Events carry the hash codes of the WebViews they target. Events that do not list this
     * WebView's hashCode are dropped, so only matching events are forwarded.
     */
    public void onEventMainThread(final ProgressWebView.H5FuncMsgEvent h5FuncMsgEvent) {
        if (PatchProxy.proxy(new Object[]{h5FuncMsgEvent}, this, patchRedirect, false, "54e96968", new Class[]{ProgressWebView.H5FuncMsgEvent.class}, Void.TYPE).isSupport || this.webView == null || !h5FuncMsgEvent.getWebViewHashes().contains(this.webView.hashCode())) {
            return;
        }
        this.webView.sendFuncMsgEvent(h5FuncMsgEvent);
    }

    /**
     * Same filtering as the function-message overload, but it reads the event's public hashes set
     * directly.
     */
    public void onEventMainThread(final ProgressWebView.H5MsgEvent h5MsgEvent) {
        if (PatchProxy.proxy(new Object[]{h5MsgEvent}, this, patchRedirect, false, "e02c6c6a", new Class[]{ProgressWebView.H5MsgEvent.class}, Void.TYPE).isSupport || this.webView == null || !h5MsgEvent.hashes.contains(this.webView.hashCode())) {
            return;
        }
        this.webView.sendMsgEvent(h5MsgEvent);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "d74d75af", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        Object[] objArr = {new Integer(requestCode), permissions, grantResults};
        PatchRedirect patchRedirect2 = patchRedirect;
        Class cls = Integer.TYPE;
        if (PatchProxy.proxy(objArr, this, patchRedirect2, false, "35a98daf", new Class[]{cls, String[].class, int[].class}, Void.TYPE).isSupport) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "95e6e7b0", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onResume();
    }

    private void onRelease() {
    }

    /**
     * Always reports true here.
     */
    public boolean useCustomTitleBar() {
        return true;
    }

    /**
     * In fullscreen the toolbar views are never looked up, so rightButton2, closeButton,
     * moreImage2, grayLayout and refreshButton stay null; that is why later code null-checks them.
     */
    @Override
    public void initToolbarViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6d897667", new Class[0], Void.TYPE).isSupport || this.fullScreen) {
            return;
        }
        super.initToolbarViews();
        this.rightButton2 = (TextView) findViewById(R.id.btn_right);
        this.closeButton = findViewById(R.id.btn_close);
        this.moreImage2 = findViewById(R.id.image_more);
        this.grayLayout = findViewById(R.id.gray_layout);
        this.refreshButton = findViewById(R.id.image_refresh);
        // The refresh button is optional in the layout (it is the only one annotated @Nullable),
        // so only it gets a null check before the listener is set.
        if (this.refreshButton != null) {
            this.refreshButton.setOnClickListener(this);
        }
        this.rightButton2.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    /**
     * Shows exactly one of the refresh button and the more image: showMore true shows the more
     * image, and false shows refresh.
     */
    private void toggleMoreImage(boolean showMore) {
        if (PatchProxy.proxy(new Object[]{new Byte(showMore ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "90405def", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (this.refreshButton != null) {
            this.refreshButton.setVisibility(showMore ? 8 : 0);
        }
        if (this.moreImage2 != null) {
            this.moreImage2.setVisibility(showMore ? 0 : 8);
        }
    }

    /**
     * updateTitle sets the text and visibility on the UI thread. A non-null listener is then
     * wrapped and installed directly on the button.
     */
    public void setRightButton(final String str, final View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{str, onClickListener}, this, patchRedirect, false, "e6b1ad5f", new Class[]{String.class, View.OnClickListener.class}, Void.TYPE).isSupport) {
            return;
        }
        updateTitle(str);
        if (onClickListener != null && this.rightButton2 != null) {
            // Installing this listener replaces the activity as btn_right's listener, so the
            // onClick branch for btn_right and its jsRightButton check no longer run for that
            // button.
            this.rightButton2.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "e4664247", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    onClickListener.onClick(view);
                }
            });
        }
    }

    /**
     * Despite the name, this drives the right text button, not the toolbar title, and it runs on
     * the UI thread.
     */
    private void updateTitle(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "3dd68863", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static PatchRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3318827f", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                // Empty or null text clears jsRightButton and the label, hides the button and
                // brings refresh back when shouldShowRefresh allows it.
                if (TextUtils.isEmpty(str)) {
                    DYH5CompActivity.setJsRightButton(DYH5CompActivity.this, false);
                    DYH5CompActivity.this.setRightText("");
                    if (DYH5CompActivity.this.rightButton2 != null) {
                        DYH5CompActivity.this.rightButton2.setVisibility(8);
                    }
                    if (DYH5CompActivity.this.shouldShowRefresh() && DYH5CompActivity.this.refreshButton != null) {
                        DYH5CompActivity.this.refreshButton.setVisibility(0);
                        return;
                    }
                    return;
                }
                // Non-empty text marks the button as page-driven, shows it with that label and
                // hides refresh, so the two never appear together.
                DYH5CompActivity.setJsRightButton(DYH5CompActivity.this, true);
                DYH5CompActivity.this.setRightText(str);
                if (DYH5CompActivity.this.rightButton2 != null) {
                    DYH5CompActivity.this.rightButton2.setVisibility(0);
                }
                if (DYH5CompActivity.this.refreshButton != null) {
                    DYH5CompActivity.this.refreshButton.setVisibility(8);
                }
            }
        });
    }

    public void setRightClickListener(final View.OnClickListener onClickListener) {
        this.rightClickListener = onClickListener;
    }

    /**
     * Like setRightText but also sets the text color; it does nothing when the button is unbound
     * in fullscreen.
     */
    public void setRightTextWithColor(final String rightText, final int color) {
        if (PatchProxy.proxy(new Object[]{rightText, new Integer(color)}, this, patchRedirect, false, "c81489d0", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupport || this.rightButton2 == null) {
            return;
        }
        this.rightButton2.setText(rightText);
        this.rightButton2.setTextColor(color);
    }

    /**
     * Reports an auth outcome to the page's global authResult function, passing both values as
     * quoted strings.
     */
    public void notifyAuthResult(final String authType, final int authResult) {
        if (PatchProxy.proxy(new Object[]{authType, new Integer(authResult)}, this, patchRedirect, false, "109324d5", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupport || this.webView == null) {
            return;
        }
        // For authType "a'b" and result 1, the loaded url is javascript:authResult('a\'b','1'). A
        // null authType arrives as the text null, quoted.
        this.webView.loadUrl("javascript:authResult('" + escapeJsString(authType) + "','" + authResult + "')");
    }

    /**
     * Skipped in fullscreen, so the superclass toolbar setup never runs there, matching
     * initToolbarViews.
     */
    @Override
    public void initToolBar(final int stringResId) {
        if (PatchProxy.proxy(new Object[]{new Integer(stringResId)}, this, patchRedirect, false, "d7a8f08e", new Class[]{Integer.TYPE}, Void.TYPE).isSupport || this.fullScreen) {
            return;
        }
        super.initToolBar(stringResId);
    }

    public void finishActivity() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ae0f7dea", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        finish();
    }

    /**
     * A null context falls back to DYEnvConfig.application both for building the intent and for
     * starting it. auto_title is always set, so page titles can replace the given title.
     */
    public static void start(final Context context, final String str, final String activityUrl) {
        if (PatchProxy.proxy(new Object[]{context, str, activityUrl}, null, patchRedirect, true, "39fca3d5", new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        Intent intent = new Intent(context != null ? context : DYEnvConfig.application, DYH5CompActivity.class);
        intent.putExtra("url", activityUrl);
        intent.putExtra("title", str);
        intent.putExtra("auto_title", true);
        intent.putExtra("isSupportShare", false);
        // Any non-Activity context, including null, gets flag value 268435456 set; setFlags
        // replaces any flags already on the intent.
        if (!(context instanceof Activity)) {
            intent.setFlags(268435456);
        }
        if (context == null) {
            DYEnvConfig.application.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same context fallback and flag rule as start, but for a caller-built intent; it
     * mutates the intent passed in.
     */
    public static void startIntent(final Context context, final Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, null, patchRedirect, true, "0cb24a4c", new Class[]{Context.class, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(268435456);
        }
        if (context == null) {
            DYEnvConfig.application.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Copies the map entries into extras on an intent aimed at this activity; see putMapExtras for
     * which value types survive.
     */
    public static Intent createIntent(final Context context, final Map map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, map}, null, patchRedirect, true, "7a4279b9", new Class[]{Context.class, Map.class}, Intent.class);
        if (result.isSupport) {
            return (Intent) result.result;
        }
        return putMapExtras(new Intent(context, DYH5CompActivity.class), map);
    }

    /**
     * Does nothing unless the map is non-null, non-empty and has a "url" key. A map with only
     * "url" still launches, with auto_title switched on.
     */
    public static void startWithParams(final Context context, final Map map) {
        if (PatchProxy.proxy(new Object[]{context, map}, null, patchRedirect, true, "98cf1b36", new Class[]{Context.class, Map.class}, Void.TYPE).isSupport || map == null || map.isEmpty() || !map.containsKey("url")) {
            return;
        }
        Intent intent = createIntent(context, map);
        // A missing title or one DYStrUtils.isEmpty reports empty forces auto_title to true, so
        // the page's own title fills the toolbar.
        if (!intent.hasExtra("title") || DYStrUtils.isEmpty(intent.getStringExtra("title"))) {
            intent.putExtra("auto_title", true);
        }
        startIntent(context, intent);
    }

    /**
     * Only Integer, Boolean, Double, Float and String values become extras; values of other types,
     * and nulls, are skipped. Any exception, such as a non-String key or a null map, stops the
     * loop and keeps the entries added so far.
     */
    public static Intent putMapExtras(final Intent intent, final Map map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent, map}, null, patchRedirect, true, "6e4eb2e1", new Class[]{Intent.class, Map.class}, Intent.class);
        if (result.isSupport) {
            return (Intent) result.result;
        }
        try {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                // Primitive putExtra overloads are used so that readers can call getIntExtra and
                // getBooleanExtra; for example {"fullscreen": true} is read back by
                // readIntentExtras.
                if (value instanceof Integer) {
                    intent.putExtra(key, ((Integer) value).intValue());
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, ((Boolean) value).booleanValue());
                } else if (value instanceof Double) {
                    intent.putExtra(key, ((Double) value).doubleValue());
                } else if (value instanceof Float) {
                    intent.putExtra(key, ((Float) value).floatValue());
                } else if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    private static String escapeJsString(String value) {
        // String.valueOf on a null reference gives the text null, which callers then wrap in
        // quotes like any other value.
        if (value == null) {
            return String.valueOf(value);
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '%' || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Calls a page function only if it exists, passing String arguments quoted and escaped and
     * others through their toString. A null WebView is ignored, and a null argument array produces
     * an empty call.
     */
    public static void callJs(final WebView webView, final String str, final Object... objArr) {
        if (PatchProxy.proxy(new Object[]{webView, str, objArr}, null, patchRedirect, true, "447b397c", new Class[]{WebView.class, String.class, Object[].class}, Void.TYPE).isSupport || webView == null) {
            return;
        }
        StringBuilder builder = new StringBuilder("javascript:");
        boolean first = true;
        // Builds a guard around the call: callJs(v, "f", "x'y", 3) yields
        // javascript:if(f){f('x\'y',3);}else{console.log('function f not found.')}.
        builder.append("if(");
        builder.append(str);
        builder.append("){");
        builder.append(str);
        builder.append("(");
        if (objArr != null) {
            for (Object obj : objArr) {
                if (first) {
                    first = false;
                } else {
                    builder.append(",");
                }
                // Non-String arguments are appended as-is, so a null argument becomes the bare
                // token null and numbers and booleans keep their JavaScript literal form.
                if (obj instanceof String) {
                    builder.append("'");
                    builder.append(escapeJsString((String) obj));
                    builder.append("'");
                } else {
                    builder.append(obj);
                }
            }
        }
        builder.append(");}else{console.log('function ");
        builder.append(str);
        builder.append(" not found.')}");
        String builder2 = builder.toString();
        // On API 19 and later the script goes through evaluateJavascript with a result callback;
        // older versions load it as a javascript: url.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(builder2, new ValueCallback() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onReceiveValue(Object value) {
                    if (PatchProxy.proxy(new Object[]{value}, this, patchRedirect, false, "c1efce3b", new Class[]{Object.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    handleResult((String) value);
                }

                public void handleResult(final String s) {
                }
            });
        } else {
            webView.loadUrl(builder2);
        }
    }
}
