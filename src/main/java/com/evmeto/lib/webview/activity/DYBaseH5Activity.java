/*
 * Hosts one web page in an activity with its own toolbar of back, close and refresh buttons and a
 * title. onCreate must run its steps in order. First the ProgressWebView is built, and the
 * activity ends if that fails. Then the title, url and auto-title flag are read from the launching
 * Intent, the layout is set and the toolbar is sized. Next the buttons are looked up and wired,
 * and only after that is the web view added to its container and given page callbacks before the
 * url loads. Nearly every method first passes its arguments to PatchProxy.proxy and skips its own
 * body when the returned result reports isSupport.
 */
package com.evmeto.lib.webview.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYStatusBarUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.webview.ProgressWebView;
import com.evmeto.lib.webview.R;
import com.evmeto.lib.webview.callback.WebCoreCallback;
import com.evmeto.module.base.SoraActivity;

import tv.douyu.view.view.ToolBarHelper;

public class DYBaseH5Activity extends SoraActivity {

    /**
     * Shared by every PatchProxy.proxy call made by this class's own methods.
     */
    public static PatchRedirect patchRedirect42;

    /**
     * Intent extra names; applyDarkStyle reads the same names as string literals, so a change here
     * has to be repeated there.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_AUTO_TITLE = "auto_title";
    public static final String KEY_FULLSCREEN = "fullscreen";

    /**
     * Tag passed to StepLog when the web view cannot be created.
     */
    public static final String LOG_TAG = "WebLog";

    public String title;

    /**
     * Read from the launching Intent and loaded once at the end of onCreate; null if the extra is
     * absent.
     */
    public String url;
    /**
     * Defaults to true when the extra is absent; while true, each title the page reports replaces
     * the toolbar text.
     */
    public boolean autoTitle;

    /**
     * These views stay null until initViews runs, which is why the page-start callback checks
     * closeButton for null.
     */
    public TextView titleView;
    public ImageView closeButton;
    public ImageView refreshButton;

    /**
     * Created before setContentView; left null if its constructor threw, in which case onCreate
     * stops early.
     */
    public ProgressWebView webView;
    public FrameLayout webViewContainer;
    public ImageView backButton2;

    @Override
    public boolean isLaunchRequired() {
        return false;
    }

    @Override
    public boolean isCustomToolbar() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect42, false, "9b552374", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // The result goes to the base class first and then to the web view, which is skipped if it
        // was never created.
        super.onActivityResult(requestCode, resultCode, data);
        if (this.webView != null) {
            this.webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect42, false, "0a254ce0", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);

        // The web view is built before any layout is set, so a failure can end the activity before
        // views are inflated.
        initWebView();
        // initWebView has already called finish() in this case; returning avoids touching views
        // that were never inflated.
        if (webView == null) {
            return;
        }

        // Fills title, url and autoTitle from the Intent; this has to happen before loadUrl at the
        // end of this method.
        applyDarkStyle();
        setContentView(R.layout.activity_base_h5);

        initToolBar();

        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        initViews();
        // Has to follow initViews, because it adds the web view into webViewContainer, which
        // initViews looks up.
        initWebCallback();
        loadUrl(this.url);
    }

    /**
     * Sets the toolbar height from the toolbarSize dimension. Example: a 144px toolbarSize and a
     * 72px status bar give 216px on API 19 and above, and 144px below it.
     */
    private void initToolBar() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect42, false, "ffd28031", new Class[0], Void.TYPE).isSupport) {
            RelativeLayout relativeLayout = findViewById(R.id.h5_tool_bar);
            // The cast assumes the toolbar's parent in activity_base_h5 is a ConstraintLayout; any
            // other parent makes it throw ClassCastException.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) relativeLayout.getLayoutParams();
            int height = (int) this.getResources().getDimension(R.dimen.lib_ui_toolbarSize);
            // From API 19 the toolbar also covers the status bar area
            layoutParams.height = Build.VERSION.SDK_INT >= 19 ? height + ToolBarHelper.getStatusBarHeight(this) : height;
            relativeLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * On any exception it logs the message, shows a retry-later toast and finishes the activity,
     * leaving webView null for onCreate to check.
     */
    private void initWebView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect42, false, "eac84506", new Class[0], Void.TYPE).isSupport) {
            return;
        }

        try {
            webView = new ProgressWebView(this);
        } catch (Exception e) {
            if (DYEnvConfig.debug)
                e.printStackTrace();
            StepLog.log(LOG_TAG, e.getMessage());
            ToastUtils.showToast("WebView 异常，请稍后再试");
            this.finish();
        }
    }

    /**
     * Copies the Intent's title and url extras and the auto_title flag into fields; it touches no
     * views.
     */
    public void applyDarkStyle() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect42, false, "6ece10fb", new Class[0], Void.TYPE).isSupport) {
            Intent intent = this.getIntent();
            this.title = intent.getStringExtra("title");
            this.url = intent.getStringExtra("url");
            this.autoTitle = getIntent().getBooleanExtra("auto_title", true);
        }
    }

    /**
     * Requires setContentView to have run already, otherwise findViewById returns null and
     * setOnClickListener throws.
     */
    private void initViews() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect42, false, "f42900c8", new Class[0], Void.TYPE).isSupport) {
            this.webViewContainer = this.findViewById(R.id.webview_container);
            this.backButton2 = this.findViewById(R.id.btn_back);
            this.backButton2.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "8d5ccd5a", new Class[]{View.class}, Void.TYPE).isSupport) {
                        // Back walks the web view's history first and closes the activity only
                        // when there is nothing left to go back to.
                        if (DYBaseH5Activity.getWebView(DYBaseH5Activity.this).canGoBack()) {
                            DYBaseH5Activity.getWebView(DYBaseH5Activity.this).goBack();
                        } else {
                            DYBaseH5Activity.this.closeActivity();
                        }
                    }
                }
            });
            this.closeButton = this.findViewById(R.id.btn_close);

            this.closeButton.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "b137c89c", new Class[]{View.class}, Void.TYPE).isSupport) {
                        // Close finishes the activity at once, whatever history the web view has.
                        DYBaseH5Activity.this.closeActivity();
                    }
                }
            });
            this.titleView = this.findViewById(R.id.txt_title);
            this.refreshButton = this.findViewById(R.id.image_refresh);
            this.refreshButton.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "d8abde51", new Class[]{View.class}, Void.TYPE).isSupport) {
                        // Reload asks for the page now shown, which after navigation may differ
                        // from the url the activity started with.
                        DYBaseH5Activity.getWebView(DYBaseH5Activity.this).reload();
                    }
                }
            });
        }
    }

    /**
     * Static accessor that the anonymous listeners use to reach webView.
     */
    public static ProgressWebView getWebView(DYBaseH5Activity activity) {
        return activity.webView;
    }
    
    public void closeActivity() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect42, false, "2ae1bd12", new Class[0], Void.TYPE).isSupport) {
            this.finish();
        }
    }

    /**
     * The web view is inserted at index 0, so any other children of the container draw above it.
     */
    public void initWebCallback() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect42, false, "7b1fac49", new Class[0], Void.TYPE).isSupport) {
            // -1 is MATCH_PARENT for both width and height.
            this.webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            this.webViewContainer.addView(this.webView, 0);
            this.webView.setWebCoreCallback(new WebCoreCallback() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap favicon) {
                    if (!PatchProxy.proxy(new Object[]{webView, s}, this, patchRedirect, false, "54da48af", new Class[]{WebView.class, String.class}, Void.TYPE).isSupport) {
                        super.onPageStarted(webView, s, favicon);
                        // The close button is shown (0, VISIBLE) only when history exists and
                        // hidden (8, GONE) otherwise, since back alone then closes the page.
                        if (webView.canGoBack()) {
                            if (DYBaseH5Activity.getCloseButton(DYBaseH5Activity.this) != null) {
                                DYBaseH5Activity.getCloseButton(DYBaseH5Activity.this).setVisibility(0);
                            }
                        } else if (DYBaseH5Activity.getCloseButton(DYBaseH5Activity.this) != null) {
                            DYBaseH5Activity.getCloseButton(DYBaseH5Activity.this).setVisibility(8);
                        }

                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String receivedTitle) {
                    if (!PatchProxy.proxy(new Object[]{view, receivedTitle}, this, patchRedirect, false, "855719d5", new Class[]{WebView.class, String.class}, Void.TYPE).isSupport) {
                        super.onReceivedTitle(view, receivedTitle);
                        // Page titles are applied only while autoTitle is true; otherwise
                        // titleView keeps the text the layout gave it.
                        if (DYBaseH5Activity.this.isAutoTitle()) {
                            DYBaseH5Activity.this.updateTitle(receivedTitle);
                        }
                    }
                }
            });
        }
    }

    public static ImageView getCloseButton(DYBaseH5Activity activity) {
        return activity.closeButton;
    }

    public boolean isAutoTitle() {
        return this.autoTitle;
    }

    public void updateTitle(String text) {
        if (!PatchProxy.proxy(new Object[]{text}, this, patchRedirect42, false, "47ab7a7a", new Class[]{String.class}, Void.TYPE).isSupport) {
            this.titleView.setText(text);
        }
    }

    /**
     * Does nothing when webView is null; pageUrl is handed on as given, even if null.
     */
    public void loadUrl(String pageUrl) {
        if (!PatchProxy.proxy(new Object[]{pageUrl}, this, patchRedirect42, false, "a144fd59", new Class[]{String.class}, Void.TYPE).isSupport) {
            if (this.webView != null) {
                this.webView.loadUrl(pageUrl);
            }

        }
    }


}
