/*
 * Static helpers that show, hide or toggle the soft keyboard through the InputMethodManager system
 * service, plus a pass-through for copying text to the clipboard. Each proxied helper first checks
 * PatchProxy.proxy and returns early when it reports isSupport. System-service calls are wrapped
 * so that any exception, including a failed cast to Activity, is printed and swallowed rather than
 * thrown.
 */
package com.evmeto.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.secure.ClipboardUtil;

public class DYKeyboardUtils {
    public static PatchRedirect patchRedirect;

    /**
     * A Context that is not an Activity fails the cast, and the exception is printed and
     * swallowed, so the call does nothing.
     */
    public static void hideKeyboard(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "6a786a80", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            hideKeyboard((Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toggleKeyboard(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, "9db6a413", new Class[]{Context.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) ((Activity) context).getSystemService("input_method");
            // Platform flags: showFlags 0, and hideFlags 2, which is HIDE_NOT_ALWAYS, so a
            // keyboard the user opened explicitly is not hidden by this toggle.
            inputMethodManager.toggleSoftInput(0, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Activity activity) {
        // A null activity returns here, before getSystemService could throw.
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "8471c8ce", new Class[]{Activity.class}, Void.TYPE).isSupport || activity == null) {
            return;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
            // Hides only while the input method is active and some view has focus; that view's
            // window token identifies the window to hide from.
            if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus is requested before showing so the input method targets this field; the 1 passed to
     * showSoftInput is SHOW_IMPLICIT.
     */
    public static void showKeyboard(Context context, EditText et) {
        if (PatchProxy.proxy(new Object[]{context, et}, null, patchRedirect, true, "2304c98b", new Class[]{Context.class, EditText.class}, Void.TYPE).isSupport || et == null) {
            return;
        }
        et.requestFocus();
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
            imm.showSoftInput(et, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Context context, EditText et) {
        if (PatchProxy.proxy(new Object[]{context, et}, null, patchRedirect, true, "7b41dada", new Class[]{Context.class, EditText.class}, Void.TYPE).isSupport || context == null || et == null) {
            return;
        }
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService("input_method");
            inputManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Focus is cleared after hiding, and this still runs when the hide attempt threw.
        et.clearFocus();
    }

    /**
     * No null check: a null view passes the proxy check and then throws inside the try, where it
     * is printed and swallowed.
     */
    public static void showKeyboard(@NonNull View v) {
        if (PatchProxy.proxy(new Object[]{v}, null, patchRedirect, true, "13f884aa", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService("input_method");
            inputManager.showSoftInput(v, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides using this view's window token, so it works for any view attached to the keyboard's
     * window.
     */
    public static void hideKeyboard(@NonNull View v) {
        if (PatchProxy.proxy(new Object[]{v}, null, patchRedirect, true, "d918595c", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService("input_method");
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates straight to ClipboardUtil.setClipboardText; copyToClipboard is an alias without
     * its own proxy check.
     */
    public static void copyText(Context context, String copyText) {
        if (PatchProxy.proxy(new Object[]{context, copyText}, null, patchRedirect, true, "4ff9039b", new Class[]{Context.class, String.class}, Void.TYPE).isSupport) {
            return;
        }
        ClipboardUtil.setClipboardText(context, copyText);
    }

    public static void copyToClipboard(Context context, String copyText) {
        copyText(context, copyText);
    }
}
