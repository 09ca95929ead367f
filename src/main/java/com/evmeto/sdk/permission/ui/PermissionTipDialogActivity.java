/*
 * Shows a PermissionTipDialog inside an activity of its own, started from DYEnvConfig.application,
 * so a caller needs no activity. show() puts the four texts in intent extras and the two listeners
 * in static fields, then starts the activity. onCreate reads the extras back and builds and shows
 * the dialog. A button runs its static listener and then finish(), and a cancel also calls
 * finish(). Because the listeners are static, each call to show() replaces them for whichever
 * instance is showing.
 */
package com.evmeto.sdk.permission.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

public class PermissionTipDialogActivity extends Activity {
    public static PatchRedirect patchRedirect;
    /**
     * Intent extra keys; show() writes its extras under string literals with the same values, so
     * the two sets have to stay equal or onCreate gets null texts.
     */
    public final static  String KEY_TITLE = "intent_key_title";
    public final static  String KEY_CONTENT = "intent_key_content";
    public final static  String KEY_LEFT_BTN_TXT = "intent_key_left_btn_txt";
    public final static  String KEY_RIGHT_BTN_TXT = "intent_key_right_btn_txt";
    public PermissionTipDialog dialog;
    /**
     * Static because listeners cannot travel in the intent; set by show() just before the activity
     * starts and read by the button handlers built in onCreate.
     */
    public static View.OnClickListener leftListener;
    public static View.OnClickListener rightListener;

    /**
     * Only the first call does any work, because dialog is nulled; the static listeners are
     * cleared on that call only, and only when the activity is finishing: one destroyed without
     * finish(), as on a rotation, comes back and its buttons still call them.
     */
    private void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "14bf6dfd", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            if (isFinishing()) {
                rightListener = null;
                leftListener = null;
            }
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "9d5f9ad3", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // super.finish() runs first so that isFinishing() is already true inside dismissDialog and
        // the static listeners get cleared.
        super.finish();
        dismissDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "56547e12", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_TITLE);
        String content = intent.getStringExtra(KEY_CONTENT);
        String leftBtnTxt = intent.getStringExtra(KEY_LEFT_BTN_TXT);
        String rightBtnTxt = intent.getStringExtra(KEY_RIGHT_BTN_TXT);
        // The activity itself is passed to both the Builder and build(this), so it becomes the
        // dialog's context.
        dialog = new PermissionTipDialog.Builder(this)
                .setTitle(title)
                .setContent(content)
                .setLeftButton(leftBtnTxt, new View.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "43939b08", new Class[]{View.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        // The dialog has already dismissed itself before this runs; after the
                        // listener, finish() leads to dismissDialog, which clears both static
                        // listeners.
                        if (leftListener != null) {
                            leftListener.onClick(v);
                        }
                        finish();
                    }
                })
                .setRightButton(rightBtnTxt, new View.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "aa3afcd3", new Class[]{View.class}, Void.TYPE).isSupport) {
                            return;
                        }
                        if (rightListener != null) {
                            rightListener.onClick(v);

                        }
                        finish();
                    }
                })
                .build(this);

        // Finishing on cancel ends the activity together with its dialog, so the activity does not
        // outlive it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onCancel(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, "aaa922d6", new Class[]{DialogInterface.class}, Void.TYPE).isSupport) {
                    return;
                }
                finish();
            }
        });
        // Touching outside does nothing; only the buttons or a cancel such as the back key close
        // the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dd865461", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // Closes the dialog when the activity is destroyed without passing through this class's
        // finish().
        dismissDialog();
    }

    public static void show(Context context, String title, String content, String leftBtn, String rightBtn,  View.OnClickListener leftListener,  View.OnClickListener rightListener) {
        PatchRedirect patchRedirect2 = patchRedirect;
        if (PatchProxy.proxy(new Object[]{context, title, content, leftBtn, rightBtn, leftListener, rightListener}, null, patchRedirect2, true, "80ae660b", new Class[]{Context.class, String.class, String.class, String.class, String.class, View.OnClickListener.class, View.OnClickListener.class}, Void.TYPE).isSupport) {
            return;
        }
        // With no application object, nothing is shown and the listeners are not stored.
        if (DYEnvConfig.application == null) {
            return;
        }

        Intent intent = new Intent( DYEnvConfig.application, PermissionTipDialogActivity.class);
        intent.putExtra("intent_key_title", title);
        intent.putExtra("intent_key_content", content);
        intent.putExtra("intent_key_left_btn_txt", leftBtn);
        intent.putExtra("intent_key_right_btn_txt", rightBtn);
        intent.setFlags(268435456);
        // Stored before startActivity so they are in place when onCreate builds the handlers; a
        // show() call made while another tip is up overwrites them.
        PermissionTipDialogActivity.leftListener = leftListener;
        PermissionTipDialogActivity.rightListener = rightListener;
        DYEnvConfig.application.startActivity(intent);
    }
}
