/*
 * Builds and shows a share poster dialog. The constructor starts a progress spinner and loads the
 * background from shareToolBean.posterImage; only when that bitmap arrives does setupView inflate
 * the layout, fill in name and avatar, show the dialog and draw the QR code from
 * shareToolBean.qrContent. The save and share buttons render the poster area (userDetailLayout) to
 * a bitmap. Save asks for a permission and then writes to the album off the main thread, while
 * share saves silently and hands the bitmap to DYShareApi. Each show() and button tap reports a
 * share dot through the optional DYShareDotListener.
 */
package com.evmeto.sdk.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.album.DYAblumUtils;
import com.evmeto.sdk.permission.DYPermissionSdk;
import com.evmeto.sdk.permission.callback.IDYPermissionCallback;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.R;
import com.evmeto.sdk.share.listener.DYShareDotListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.ShareToolBean;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.google.zxing.WriterException;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.lib.ui.dialog2.DialogUtil;
import tv.douyu.lib.ui.dialog2.ILiveDialog;
import tv.douyu.lib.ui.dialog2.ITwoButtonListener;
import tv.douyu.zxing.utils.QRCodeUtils;

/**
 * 本地通用的图文分享(朋友圈)
 */
public class GenPosterDialog extends Dialog implements View.OnClickListener {

    /**
     * Static handle passed to each PatchProxy.proxy call in this class; whenever that call reports
     * isSupport, the calling method returns at once without running its own body.
     */
    public static PatchRedirect patchRedirect;

    private ImageView qrImage; // 分享图- - 二维码
    private DYImageView userIcon;// 分享图- - 头像
    private TextView userNameText; // 分享图- -用户名
    private TextView failText;
    private TextView savePicButton;
    private LinearLayout shareCircleLayout;
    /**
     * Supplies posterImage, qrContent and actAlias; it is dereferenced in loadPoster, show and
     * onClick without a null check, so it must not be null.
     */
    private ShareToolBean shareToolBean;// 分享参数
    private Activity activity;
    /**
     * Created in the constructor, so it is never null afterwards; shown while the poster loads and
     * dismissed by either image callback.
     */
    private ProgressDialog progressDialog;
    /**
     * Not final because shareBitmap may replace it with DY_WEIXIN_CIRCLE, and that replacement
     * persists for later shares.
     */
    private DYShareType shareType;// 目标分享类型
    /**
     * The view rendered into the saved or shared bitmap; like the other view fields it stays null
     * until setupView runs after a successful background load.
     */
    private ConstraintLayout userDetailLayout;
    private ImageView backgroundImage;// 分享图- -背景
    private String title;
    private String iconUrl;
    /**
     * Most recent two-button dialog, kept so it can be dismissed before a new one replaces it.
     */
    private ILiveDialog liveDialog;
    private static final String emptyText = "";

    /**
     * @param context       Activity上下文
     * @param shareToolBean 参数配置
     * @param title         用户名
     * @param iconUrl       用户头像
     * @param shareType     目标类型
     */
    public GenPosterDialog(@NonNull Activity context, ShareToolBean shareToolBean, String title, String iconUrl, DYShareType shareType) {
        this(context, R.style.NoTitleTransparentStyle, shareToolBean, title, iconUrl, shareType);
    }

    /**
     * Construction alone starts the load: loadPoster runs here, and the dialog shows itself from
     * setupView once the bitmap arrives, so callers need not call show().
     */
    public GenPosterDialog(@NonNull Activity context, int themeResId, ShareToolBean shareToolBean, String title, String iconUrl, DYShareType shareType) {
        super(context, themeResId);
        this.activity = context;
        this.shareToolBean = shareToolBean;
        this.shareType = shareType;
        this.title = title;
        this.iconUrl = iconUrl;
        this.progressDialog = new ProgressDialog(context);
        loadPoster();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_genposter_close) {
            this.dismiss();
        } else if (id == R.id.tv_genposter_savepic) {
            // The poster is rendered to a bitmap before dismiss() runs; saving then continues
            // through the permission callback and io thread after the dialog is gone, with result
            // toasts because slient is false.
            saveWithPermission(activity, DYShareUtils.viewToBitmap(userDetailLayout), false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("", "");
            params.put("", shareToolBean.actAlias);
            reportShareDot(params);
            this.dismiss();
        } else if (id == R.id.ll_genposter_share_wxcircle) {
            // Share path: same capture-then-dismiss order, but shareBitmap saves silently and
            // shares on its own background chain.
            shareBitmap(activity, DYShareUtils.viewToBitmap(userDetailLayout));
            Map<String, String> params = new HashMap<String, String>();
            params.put("", "");
            params.put("", shareToolBean.actAlias);
            reportShareDot(params);
            this.dismiss();
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        // super.show() runs before the dot report, and because setupView calls show(), a dot is
        // sent once the poster is ready and again on any later show.
        super.show();
        DYShareDotListener shareDotListener = DYShareUtils.getShareDotListener();
        if (shareDotListener != null) {
            Map<String, String> params = new HashMap<>();
            params.put("", shareToolBean.actAlias);
            shareDotListener.onShareDot("", JSON.toJSONString(params));
        }
    }

    private void loadPoster() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "", new Class[]{}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // Dismissing first keeps a repeated call from stacking spinners; any exception while
            // showing is printed and the image load below still starts.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            progressDialog.setMessage("");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asynchronous load of the poster background; the rest of the dialog is built only from
        // onBitmap.
        DYImageLoader.getInstance().loadBitmap(activity, shareToolBean.posterImage, new DYImageLoader.OnBitmapListener() {

            @Override
            public void onBitmap(Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "", new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
                    return;
                }
                // A null bitmap does nothing at all: the spinner keeps showing and the dialog is
                // never built or shown.
                if (bitmap != null) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    setupView(bitmap);
                }
            }

            @Override
            public void error() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                MasterLog.warn("", "");
                // On failure the dialog is never shown; the toast appears only if the spinner was
                // still showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    ToastUtils.show("");
                }

            }

            @Override
            public void complete() {

            }
        });
    }

    private void setupView(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, patchRedirect, false, "", new Class[]{Bitmap.class}, Void.TYPE).isSupport) {
            return;
        }
        Window window = this.getWindow();
        // Darkens what lies behind the dialog with a dim amount of 0.7; tapping outside the
        // content cancels the dialog.
        window.setDimAmount(0.7f);
        this.setCanceledOnTouchOutside(true);

        // The layout is set here rather than in the constructor, so every view field is null until
        // a bitmap has arrived.
        window.setContentView(R.layout.dialog_generate_poster);
        userDetailLayout = window.findViewById(R.id.cl_genposter_userdetail);
        backgroundImage = window.findViewById(R.id.div_genposter_bg);
        qrImage = window.findViewById(R.id.div_genposter_qr);
        userIcon = window.findViewById(R.id.div_genposter_usericon);
        userNameText = window.findViewById(R.id.tv_genposter_username);
        failText = window.findViewById(R.id.div_genposter_fail);

        window.findViewById(R.id.iv_genposter_close).setOnClickListener(this);
        savePicButton = window.findViewById(R.id.tv_genposter_savepic);
        savePicButton.setOnClickListener(this);
        shareCircleLayout = window.findViewById(R.id.ll_genposter_share_wxcircle);
        shareCircleLayout.setOnClickListener(this);

        backgroundImage.setImageBitmap(bitmap);
        // An empty title or iconUrl leaves whatever text or image the layout defines.
        if (!TextUtils.isEmpty(title)) {
            userNameText.setText(title);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            DYImageLoader.getInstance().loadUrl(activity, userIcon, iconUrl);
        }

        // The dialog is shown before the QR code is drawn, so the QR image appears a moment after
        // the rest of the poster.
        show();

        // Observable.just captures qrContent now; observeOn puts the success callback, including
        // QR encoding, on the main thread, which it needs because it updates views.
        Observable.just(shareToolBean.qrContent).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String qrContent) {
                if (PatchProxy.proxy(new Object[]{qrContent}, this, patchRedirect, false, "", new Class[]{String.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Without QR content the failure text is shown and both save and share are hidden,
                // so a poster without a code cannot leave the dialog; a WriterException only
                // prints, leaving the QR area blank while the buttons stay visible.
                if (!TextUtils.isEmpty(qrContent)) {
                    try {
                        qrImage.setImageBitmap(QRCodeUtils.createQRCodeBitmap(shareToolBean.qrContent, DYDensityUtils.dip2px(43.0F), DYDensityUtils.dip2px(43.0F)));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                } else {
                    failText.setVisibility(View.VISIBLE);
                    savePicButton.setVisibility(View.GONE);
                    shareCircleLayout.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                    return;
                }
                // Any error in the chain gets the same treatment as empty content, plus a debug
                // log of the message.
                failText.setVisibility(View.VISIBLE);
                savePicButton.setVisibility(View.GONE);
                shareCircleLayout.setVisibility(View.GONE);
                DYLog.debug("", throwable.getMessage());
            }
        });
    }

    /**
     * @param context   上下文
     * @param bitmap    要保存的图片
     * @param slient    是否不提示保存结果
     */
    private void saveWithPermission(Context context, Bitmap bitmap, boolean slient) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy argument array.
        if (PatchProxy.proxy(new Object[]{context, bitmap, new Byte(slient ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "", new Class[]{Context.class, Bitmap.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Config id 20 selects the permission set, and shareBitmap checks that same id. Only a
        // grant leads to saveBitmap; a denial does nothing, so no toast appears even when slient
        // is false.
        new DYPermissionSdk.Builder(activity).setConfigId(20)
                .setPermissionCallback(new IDYPermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "", new Class[0], Void.TYPE).isSupport) {
                            return;
                        }
                        saveBitmap(context, bitmap, slient);
                    }

                    @Override
                    public void onPermissionDenied() {
                    }
                }).build().request();
    }

    /**
     * 打点上报- -
     */
    private void reportShareDot(Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, "", new Class[]{Map.class}, Void.TYPE).isSupport) {
            return;
        }
        // With no listener registered nothing is reported; otherwise JSON serialization and the
        // listener call run on an io thread.
        final DYShareDotListener shareDotListener = DYShareUtils.getShareDotListener();
        if (shareDotListener != null) {
            Observable.just(true).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (PatchProxy.proxy(new Object[]{aBoolean}, this, patchRedirect, false, "", new Class[]{Boolean.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Errors are logged by the handler below and never reach the caller.
                    shareDotListener.onShareDot("", JSON.toJSONString(params));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    DYLog.debug("", throwable.getMessage());
                }
            });
        }
    }

    /**
     * 双按钮提示框 - -
     */
    public void showTwoButtonDialog(Activity context, String title, String content, String rightButtonText, String leftButtonText, ITwoButtonListener iTwoButtonListener) {
        if (PatchProxy.proxy(new Object[]{context, title, content, rightButtonText, leftButtonText, iTwoButtonListener}, this, patchRedirect, false, "", new Class[]{Activity.class, String.class, String.class, String.class, String.class, ITwoButtonListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // Nothing is shown for a finishing activity; otherwise any earlier tracked dialog is
        // dismissed first, so liveDialog only ever holds the latest one.
        if (!context.isFinishing()) {
            dismissLiveDialog();
            liveDialog = DialogUtil.showTwoButtonDialog(context.getFragmentManager(), title, content, rightButtonText, leftButtonText, iTwoButtonListener);
        }
    }

    private void dismissLiveDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Dismisses only while the dialog is showing and the activity is neither finishing nor
        // destroyed; any exception from the dismissal is printed and ignored.
        if (liveDialog != null && liveDialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                liveDialog.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void saveBitmap(Context context, Bitmap bitmap, boolean slient) {
        if (PatchProxy.proxy(new Object[]{context, bitmap, new Byte(slient ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "", new Class[]{Context.class, Bitmap.class, Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        Observable.just(true).map(new Func1<Boolean, Object>() {
            @Override
            public Object call(Boolean aBoolean) {
                // When the proxy handles the call, its result becomes the emitted value and is
                // later cast to boolean by the subscriber.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aBoolean}, this, patchRedirect, false, "", new Class[]{Boolean.class}, Object.class);
                if (proxy.isSupport) {
                    return proxy.result;
                }
                // Current time in milliseconds as a string is passed to the album save, so saves
                // made in different milliseconds receive different values.
                String src = System.currentTimeMillis() + "";
                DYAblumUtils.saveBitmapToAlbum(bitmap, context, src, "", 100);
                // The emitted value is always true here, so the success toast depends only on
                // saveBitmapToAlbum not throwing.
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "", new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Unboxing expects a Boolean; the io-side map above emits true unless the
                        // proxy supplies its own result.
                        boolean isSuccess = (boolean) o;
                        if (!slient && isSuccess) {
                            ToastUtils.show("");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Stack traces print only in debug builds; the failure toast is suppressed
                        // when slient is true.
                        if (DYEnvConfig.debug) {
                            throwable.printStackTrace();
                        }
                        if (!slient) {
                            ToastUtils.show("");
                        }
                    }
                });
    }

    /**
     * @param context 上下文
     * @param bitmap  要分享的图片
     */
    private void shareBitmap(Context context, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{context, bitmap}, this, patchRedirect, false, "", new Class[]{Context.class, Bitmap.class}, Void.TYPE).isSupport) {
            return;
        }
        // First requests the permission and, if granted, saves the poster to the album without
        // toasts; the share chain below starts immediately and does not wait for that request to
        // finish.
        saveWithPermission(context, bitmap, true);
        Observable.just(true).map(new Func1<Boolean, Object>() {
            @Override
            public Object call(Boolean aBoolean) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{aBoolean}, this, patchRedirect, false, "", new Class[]{Boolean.class}, Object.class);
                if (proxy.isSupport) {
                    return proxy.result;
                }
                // The share goes ahead only if config 20's permissions are already held when this
                // check runs on the io thread; otherwise false is emitted and only a log line
                // follows.
                boolean granted = DYPermissionSdk.hasConfigPermissions(context, 20);
                if (!granted) {
                    return false;
                }
                // A shareMedia of 15 is swapped for DY_WEIXIN_CIRCLE; the assignment writes the
                // field, so the swap stays in effect for later shares from this dialog.
                if (shareType.shareMedia == 15) {
                    shareType = DYShareType.DY_WEIXIN_CIRCLE;
                }
                // The share carries only the target type and the poster bitmap.
                DYShareBean shareBean = new DYShareBean.Builder().setShareType(shareType).setBitmap(bitmap).build();
                DYShareApi.Builder builder = new DYShareApi.Builder(activity);
                // Style 0 with direct share enabled; all three status callbacks are empty, so the
                // outcome of the share never reaches this dialog.
                builder.setStyle(0).setDirectShare(true).setStatusCallback(new DYShareStatusCallback() {

                    @Override
                    public void onShareStart(DYShareType shareType) {

                    }

                    @Override
                    public void onShareFailed(DYShareType shareType, String failedMsg) {

                    }

                    @Override
                    public void onShareSucceed(DYShareType shareType) {

                    }
                }).build().share(shareBean);
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "", new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Both results only write a log line; the user sees no toast for sharing.
                        boolean success = (boolean) o;
                        if (success) {
                            MasterLog.warn("", "");
                        } else {
                            MasterLog.warn("", "");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, "", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Errors from the permission check or the share call print a stack trace
                        // only in debug builds, then log a warning.
                        if (DYEnvConfig.debug) {
                            throwable.printStackTrace();
                        }
                        MasterLog.warn("", "");
                    }
                });
    }

}
