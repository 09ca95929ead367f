/*
 * Turns share requests, given either as a ShareActivityBean or as a map of URL arguments, into a
 * ShareWebWindow driven on the main thread. shareFromMap and scheduleShare post the work to the
 * main thread. There startShare fills in a default link, works out the platform list, and either
 * shares straight to the single platform or shows a chooser. Each window reports back through a
 * status callback that shows a progress dialog for some DY_WEIXIN shares, forwards results to the
 * settable statusCallback and closes the dialog. For a FragmentActivity host, the bridge also
 * follows the lifecycle to close the dialog on resume and to unregister on destroy.
 */
package com.evmeto.sdk.sharebridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.sharebridge.screenshare.ScreenShareInfo;
import com.orhanobut.logger.MasterLog;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import tv.douyu.lib.ui.dialog2.ILiveDialog;

/**
 * startShare is synchronized on the instance, so concurrent calls rebuild and replace shareWindow
 * one at a time.
 */
public class ShareBridge implements LifecycleObserver {

    private final static String TAG = "ShareBridge";

    /**
     * The host activity provides the window's context, the dialog's fragment manager and the
     * lifecycle to observe.
     */
    private Activity activity;
    /**
     * This is the window most recently built by prepareWindow, and each share replaces it.
     */
    private ShareWebWindow shareWindow;
    /**
     * It is created on the first DY_WEIXIN start that needs progress, then reused for later
     * shares.
     */
    private ILiveDialog progressDialog;

    /**
     * Being static, it is shared by every ShareBridge instance and is kept after any single
     * activity ends.
     */
    private static ShareBridgeCallback callback;

    /**
     * It is optional; when it is null, results only close the progress dialog.
     */
    private DYShareStatusCallback statusCallback;

    public ShareBridge(Activity activity) {
        this.activity = activity;
        if (activity instanceof FragmentActivity) {
            // The observer is registered through runOnUiThread. Hosts that are not a
            // FragmentActivity get no lifecycle callbacks, so their dialog is not closed on
            // resume.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((FragmentActivity) activity).getLifecycle().addObserver(ShareBridge.this);
                }
            });
        }
    }

    /**
     * Copies the bean's screenshot fields (title, description, link) and its toast, watermark and
     * QR flags into a new ScreenShareInfo.
     */
    private ScreenShareInfo toScreenShareInfo(ShareActivityBean bean) {
        ScreenShareInfo info = new ScreenShareInfo();
        info.title = bean.scrstitle;
        info.description = bean.scrsdesc;
        info.link = bean.scrsurl;
        info.showToastAfterSaveBitmap = bean.showToast;
        info.showWaterMark = bean.showWaterMark;
        info.saveQrCodeAndTitleInfo = bean.saveQrInfo;
        return info;
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (activity != null && activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getLifecycle().removeObserver(this);
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // A dialog still showing when the activity resumes is closed, so it does not linger when
        // no success or failure callback arrives.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissDialog();
        }
    }

    public static void setCallback(ShareBridgeCallback callback) {
        ShareBridge.callback = callback;
    }

    public static ShareBridgeCallback getCallback() {
        return callback;
    }

    private void showProgressDialog() {
        progressDialog = ShareProgressDialog.create("请稍等", true);
    }

    /**
     * Splits the comma-separated platform codes. For example, "2,5" returns ["2","5"] and "3"
     * returns ["3"]. Both "0" and a missing platform lead to the defaults: 1,2,5,9,8 when
     * shareTool is set, otherwise 1 to 5, plus 6 when yubadata is not empty.
     */
    private String[] resolvePlatforms(ShareActivityBean info) {
        String[] platforms = {"0"};
        try {
            // A null platform makes split throw; the catch keeps the {"0"} default.
            platforms = info.platform.split(",");
        } catch (Exception e) {
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
        }
        // split returns an empty array for input such as ",", which is treated like "0".
        if (platforms == null || platforms.length == 0) {
            platforms = new String[]{"0"};
        }
        // Lists starting with "0" that have more entries, for example "0,3", are also replaced by
        // the defaults.
        if (isSinglePlatform(platforms) || !platforms[0].equals("0")) {
            return platforms;
        }
        // "0" means no platform was given: fall back to the default set
        if (info.shareTool != null) {
            return new String[]{"1", "2", "5", "9", "8"};
        }
        // From shareFromMap, a missing yubadata becomes the text "null", which is not empty, so
        // that path gets six entries.
        return TextUtils.isEmpty(info.yubadata) ? new String[]{"1", "2", "3", "4", "5"} : new String[]{"1", "2", "3", "4", "5", "6"};
    }

    private ShareWebWindow createShareWindow(ShareActivityBean info) {
        ShareWebWindow shareWebWindow = new ShareWebWindow(activity, createStatusCallback());
        // Only an empty image URL clears the bitmap; from shareFromMap a missing imageUrl is the
        // text "null" and keeps it.
        if (TextUtils.isEmpty(info.getImg_url())) {
            shareWebWindow.setShareBitmap((Bitmap) null);
        }
        shareWebWindow.setCustomTitle(info.customTitle);
        shareWebWindow.setActExtParam(info.actExtParam);
        shareWebWindow.setShareTool(info.shareTool);
        if (TextUtils.equals("1", info.commonStyle)) {
            shareWebWindow.setCommonStyle(true);
        }
        return shareWebWindow;
    }


    /**
     * If parsing throws partway, the catch leaves info holding the fields set so far, and that
     * partial bean is still passed to startShare.
     */
    public void shareFromMap(Map urlArguments) {
        ShareActivityBean info = null;
        try {
            if (urlArguments != null) {
                // String.valueOf turns a missing key into the text "null"; only platform and
                // shareTool stay null when their key is missing.
                info = new ShareActivityBean();
                info.setTitle(String.valueOf(urlArguments.get("title")));
                info.setContent(String.valueOf(urlArguments.get("content")));
                // Without a link key the link stays unset, so startShare can fall back to
                // defaultUrl for type 0.
                if (urlArguments.containsKey("link")) {
                    info.setLink_url(String.valueOf(urlArguments.get("link")));
                }
                info.setImg_url(String.valueOf(urlArguments.get("imageUrl")));
                info.platform = urlArguments.get("platform") == null ? null : String.valueOf(urlArguments.get("platform"));
                info.yubadata = String.valueOf(urlArguments.get("yubadata"));
                info.from = String.valueOf(urlArguments.get("from"));
                // A missing type becomes "null" and makes parseInt throw NumberFormatException;
                // for example "1" parses to 1.
                info.type = Integer.parseInt("" + urlArguments.get("type"));
                info.scrsurl = String.valueOf(urlArguments.get("scrsurl"));
                info.scrstitle = String.valueOf(urlArguments.get("scrstitle"));
                info.scrsdesc = String.valueOf(urlArguments.get("scrsdesc"));
                info.customTitle = String.valueOf(urlArguments.get("customTitle"));
                info.actExtParam = String.valueOf(urlArguments.get("actExtParam"));
                info.shareTool = urlArguments.get("shareTool") == null ? null : String.valueOf(urlArguments.get("shareTool"));

                info.userNickName = String.valueOf(urlArguments.get("userNick"));
                info.userAvatar = String.valueOf(urlArguments.get("userAvatar"));
            }
        } catch (Exception e) {
            if (DYEnvConfig.debug) {
                e.printStackTrace();
            }
        }

        final ShareActivityBean shareBean = info;
        // just(true) emits once, and observeOn runs startShare on the main thread; anything it
        // throws reaches the second action, which logs it.
        Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        startShare(shareBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (DYEnvConfig.debug) {
                            throwable.printStackTrace();
                        }
                        StepLog.log("sharebridge", throwable.getMessage());
                    }
                });
    }



    /**
     * Starts the share on the main thread.
     */
    public void scheduleShare(final ShareActivityBean info) {
        Observable.just(true).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        startShare(info);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (DYEnvConfig.debug) {
                            throwable.printStackTrace();
                        }
                        StepLog.log("sharebridge", throwable.getMessage());
                    }
                });
    }




    public synchronized void startShare(ShareActivityBean info) {
        if (info == null) {
            MasterLog.verbose("start share but shareinfo is null");
            return;
        }
        // Only type 0 uses defaultUrl, and it does so by changing the bean in place.
        if (info.type == 0 && TextUtils.isEmpty(info.getLink_url()) && !TextUtils.isEmpty(info.defaultUrl)) {
            info.setLink_url(info.defaultUrl);
        }

        String[] platforms = resolvePlatforms(info);
        ShareWebWindow shareWebWindow = prepareWindow(info);

        // A single code shares directly; for example ["3"] goes to toShareType("3"). Several codes
        // show the chooser, in the common style when commonStyle is "1".
        if (platforms.length == 1) {
            configureWindow(shareWebWindow, ShareWebWindow.toShareType(platforms[0]), info);
        } else {
            shareWebWindow.showPlatforms(platforms, TextUtils.equals("1", info.commonStyle));
        }
    }

    private boolean isSinglePlatform(String[] platforms) {
        return platforms.length == 1 && !platforms[0].equals("0");
    }

    /**
     * This replaces shareWindow, which the status callbacks read later.
     */
    public ShareWebWindow prepareWindow(ShareActivityBean info) {
        shareWindow = createShareWindow(info);
        shareWindow.setShareBean(info);
        return shareWindow;
    }

    // Forwards share results to statusCallback and closes the progress dialog
    private DYShareStatusCallback createStatusCallback() {
        return new DYShareStatusCallback() {
            @Override
            public void onShareStart(DYShareType type) {
                // This reads the shareWindow field, so it checks the latest prepared window, which
                // is not necessarily the window that fired the event.
                if (type == DYShareType.DY_WEIXIN && shareWindow.needsShareProgress()) {
                    if (progressDialog == null) {
                        showProgressDialog();
                    }
                    // The dialog is shown on the activity's platform fragment manager.
                    progressDialog.showDialog(activity.getFragmentManager());
                }
            }

            @Override
            public void onShareSucceed(DYShareType type) {
                if (statusCallback != null) {
                    statusCallback.onShareSucceed(type);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismissDialog();
                }
            }

            @Override
            public void onShareFailed(DYShareType type, String error) {
                if (statusCallback != null) {
                    statusCallback.onShareFailed(type, error);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismissDialog();

                }
            }
        };
    }

    private void configureWindow(ShareWebWindow shareWebWindow, DYShareType dyShareType, ShareActivityBean info) {
        shareWebWindow.selectShareType(dyShareType);
        shareWebWindow.shareTo(dyShareType);
    }


    /**
     * Callbacks read this field only when results arrive, so setting it after a share has started
     * still catches that share's result.
     */
    public void setStatusCallback(DYShareStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }
}
