/*
 * Guards the H5 host screens in debug builds. Each check compares the canonical name of the given
 * Activity, DialogFragment or Fragment's runtime class with a fixed allow list and throws a
 * RuntimeException when the name is missing. When DYEnvConfig.debug is false every check does
 * nothing, so any subclass passes in release builds. Names must match exactly, so even a subclass
 * of a listed class fails in debug.
 */
package com.evmeto.module.h5.basic.utils;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.h5.basic.WebViewActivity;
import com.evmeto.module.h5.basic.WebViewDialog;
import com.evmeto.module.h5.basic.WebViewFragment;
import com.evmeto.module.h5.custom.activity.WebViewTransActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WhiteClassCheckUtil {

    public static PatchRedirect patchRedirect;//HuskarAop插桩标识

    /**
     * Arrays.asList gives a fixed-size list and singletonList an immutable one, so adding an
     * allowed class means editing these declarations rather than adding at runtime.
     */
    public static final List<String> WHITE_ACTIVITY_CLASSES = Arrays.asList(
            WebViewActivity.class.getCanonicalName(),
            WebViewTransActivity.class.getCanonicalName()
    );
    public static final List<String> WHITE_DIALOG_CLASSES = Collections.singletonList(WebViewDialog.class.getCanonicalName());
    public static final List<String> WHITE_FRAGMENT_CLASSES = Collections.singletonList(WebViewFragment.class.getCanonicalName());

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                       Activity模式是否白名单的检查
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 检查Activity是否是正常的
     */
    public static void checkActivity(Activity activity) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, "16cd6ff8", new Class[]{Activity.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }

        // The debug flag is tested first, so in release builds the activity is never dereferenced.
        // A local or anonymous subclass has a null canonical name, which is never in the list and
        // therefore throws in debug.
        if (DYEnvConfig.debug && !WHITE_ACTIVITY_CLASSES.contains(activity.getClass().getCanonicalName())) {
            throw new RuntimeException("请不要随意扩展H5Activity!，请先查看WebViewActivity使用手册");
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                       Dialog模式是否白名单的检查
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 检查DialogFragment是否是正常的
     */
    public static void checkDialogFragment(DialogFragment dialogFragment) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialogFragment}, null, patchRedirect, true, "b6876fad", new Class[]{DialogFragment.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }

        // Same rule as checkActivity; only WebViewDialog passes while debug is on.
        if (DYEnvConfig.debug && !WHITE_DIALOG_CLASSES.contains(dialogFragment.getClass().getCanonicalName())) {
            throw new RuntimeException("请不要随意扩展H5Dialog!，请先查看WebViewDialog使用手册");
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                       Fragment模式是否白名单的检查
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 检查Fragment是否是正常的
     */
    public static void checkFragment(Fragment fragment) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragment}, null, patchRedirect, true, "bbda650a", new Class[]{Fragment.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }

        // Same rule as checkActivity; only WebViewFragment passes while debug is on.
        if (DYEnvConfig.debug && !WHITE_FRAGMENT_CLASSES.contains(fragment.getClass().getCanonicalName())) {
            throw new RuntimeException("请不要随意扩展H5Dialog!，请先查看WebViewFragment使用手册");
        }
    }

}
