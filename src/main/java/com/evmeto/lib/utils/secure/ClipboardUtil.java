/*
 * Reads and writes the system clipboard's primary clip, either as plain text or as raw ClipData.
 * Each proxied method returns or skips on the proxy result first, then looks up the clipboard
 * service from the given context. Errors inside the clipboard calls are caught, logged only in
 * debug mode, and turned into a no-op, an empty string or null. copyText and copyToClipboard both
 * forward to setClipboardText and add no checks of their own.
 */
package com.evmeto.lib.utils.secure;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.orhanobut.logger.MasterLog;

public class ClipboardUtil {
    public static PatchRedirect patchRedirect;

    /**
     * A null context skips the write. If the service lookup returns null, the cast value is
     * dereferenced inside the try, so the NullPointerException is caught and the call silently
     * does nothing.
     */
    public static void setClipboardText(Context context, CharSequence charSequence) {
        PatchRedirect redirect = patchRedirect;
        if (!PatchProxy.proxy(new Object[]{context, charSequence}, null, redirect, true, "5a778c5f", new Class[]{Context.class, CharSequence.class}, Void.TYPE).isSupport && context != null) {
            try {
                ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, charSequence));
            } catch (Exception e) {
                if (MasterLog.isDebug()) {
                    MasterLog.info("ClipboardUtil", Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Never returns null: a null context, a missing clipboard service, an empty clipboard or any
     * exception all yield "". Only the first item is read, and coerceToText turns non-text items
     * such as URIs into text form.
     */
    public static String getClipboardText(Context context) {
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, redirect, true, "986c26a2", new Class[]{Context.class}, String.class);
        if (result.isSupport) {
            return (String) result.result;
        }
        if (context == null) {
            return "";
        }
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
            if (clipboardManager == null) {
                return "";
            }
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (primaryClip != null) {
                return primaryClip.getItemAt(0).coerceToText(context).toString();
            }
            return "";
        } catch (Exception e) {
            if (MasterLog.isDebug()) {
                MasterLog.info("ClipboardUtil", Log.getStackTraceString(e));
            }
            return "";
        }
    }

    /**
     * Both context and clip must be non-null, otherwise nothing is written. The clip is set as
     * given, keeping its label and all its items.
     */
    public static void setClipboardData(Context context, ClipData clipData) {
        PatchRedirect redirect = patchRedirect;
        if (!PatchProxy.proxy(new Object[]{context, clipData}, null, redirect, true, "006d740b", new Class[]{Context.class, ClipData.class}, Void.TYPE).isSupport && context != null && clipData != null) {
            try {
                ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(clipData);
            } catch (Exception e) {
                if (MasterLog.isDebug()) {
                    MasterLog.info("ClipboardUtil", Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Unlike getClipboardText, this returns the whole primary clip. Null stands for no context, no
     * service, no clip or a failed read.
     */
    @Nullable
    public static ClipData getClipboardData(Context context) {
        PatchRedirect redirect = patchRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, redirect, true, "29ffeace", new Class[]{Context.class}, ClipData.class);
        if (result.isSupport) {
            return (ClipData) result.result;
        }
        if (context == null) {
            return null;
        }
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
            if (clipboardManager != null) {
                return clipboardManager.getPrimaryClip();
            }
            return null;
        } catch (Exception e) {
            if (MasterLog.isDebug()) {
                MasterLog.info("ClipboardUtil", Log.getStackTraceString(e));
            }
            return null;
        }
    }

    public static void copyText(Context context, String text) {
        setClipboardText(context, text);
    }

    public static void copyToClipboard(Context context, String text) {
        setClipboardText(context, text);
    }
}
