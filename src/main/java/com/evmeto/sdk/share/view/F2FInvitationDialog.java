/*
 * Dialog that shows a 150 dp QR code for a given URL, with a close button and a fallback message
 * when no code can be shown. Its content is built in the constructor through showQrCode rather
 * than in onCreate, so the views exist as soon as the dialog is constructed. The URL passes
 * through an RxJava Observable subscribed on the io scheduler and observed on the main thread.
 * There, one action either renders the code or shows the failure text, and the other shows the
 * failure text on error.
 */
package com.evmeto.sdk.share.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evmeto.lib.dylog.DYLog;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.sdk.share.R;
import com.google.zxing.WriterException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tv.douyu.zxing.utils.QRCodeUtils;

public class F2FInvitationDialog extends Dialog implements View.OnClickListener {
    public static PatchRedirect patchRedirect;
    public static final String TAG = "HaggleF2FInvitationDialog";
    public ImageView qrImageView;
    public TextView qrFailView;
    public ImageView closeView;

    public F2FInvitationDialog(@NonNull Context context, String url) {
        this(context, R.style.NoTitleTransparentStyle, url);
    }

    /**
     * Builds the whole content at once; a null or empty url leads to the failure text instead of a
     * QR image.
     */
    public F2FInvitationDialog(@NonNull Context context, int themeResId, String url) {
        super(context, themeResId);
        showQrCode(url);
    }

    private void showQrCode(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, "c5fb9259", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        Window window = getWindow();
        // Dims the activity behind to 70 percent and lets a tap outside the dialog close it.
        window.setDimAmount(0.7f);
        setCanceledOnTouchOutside(true);
        window.setContentView(R.layout.dialog_face2face_invitation);
        qrImageView = window.findViewById(R.id.div_f2finvitation_qr);
        qrFailView = window.findViewById(R.id.div_f2finvitation_qrfail);
        closeView = (ImageView) window.findViewById(R.id.iv_f2finvitation_close);
        closeView.setOnClickListener(this);
        // The close icon follows the night-mode setting at construction time and is not updated if
        // the theme changes while the dialog is shown.
        closeView.setBackgroundResource(BaseThemeUtils.isNightMode() ? R.drawable.haggle_f2finvitation_close_night : R.drawable.haggle_f2finvitation_close_day);
        // Observable.just emits the url unchanged, so the content received below is the url; it is
        // delivered on the main thread, where the views may be touched.
        Observable.just(url).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    public static PatchRedirect patchRedirect;

                    public void onQrResult(String content) {
                        if (PatchProxy.proxy(new Object[]{content}, this, patchRedirect, false, "2405cf6c", new Class[]{String.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (!TextUtils.isEmpty(content)) {
                            try {
                                // The code is encoded from url at 150 dp square; a WriterException
                                // is printed and leaves the image view without a new bitmap and
                                // the failure text hidden.
                                qrImageView.setImageBitmap(QRCodeUtils.createQRCode(url, DYDensityUtils.dip2px(150), DYDensityUtils.dip2px(150)));
                            } catch (WriterException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Empty input swaps the image for the failure text.
                            qrFailView.setVisibility(View.VISIBLE);
                            qrImageView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "917d2889", new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // The raw Action1 receives an Object, which is cast to String because the
                        // observable only emits the url.
                        onQrResult((String) o);
                    }
                }, new Action1() {
                    public static PatchRedirect patchRedirect;

                    public void onQrError(Throwable e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, "8f4c8e7b", new Class[]{Throwable.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // Errors from the chain get the same fallback as empty input, plus a debug
                        // log of the message.
                        qrFailView.setVisibility(View.VISIBLE);
                        qrImageView.setVisibility(View.GONE);
                        DYLog.debug(TAG, e.getMessage());
                    }

                    @Override
                    public void call(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, patchRedirect, false, "1095f113", new Class[]{Object.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        onQrError((Throwable) o);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "bc5ea489", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        int viewId = v.getId();
        // Only the close icon registers this listener, so clicks from any other id are ignored.
        if (viewId == R.id.iv_f2finvitation_close) {
            dismiss();
        }
    }
}
