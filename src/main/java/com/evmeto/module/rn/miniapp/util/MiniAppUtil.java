/*
 * Deletes the whole mini-app directory under the app's internal files directory in one call.
 */
package com.evmeto.module.rn.miniapp.util;

import android.content.Context;

import com.evmeto.module.rn.miniapp.data.MiniAppConst;
import com.evmeto.sdk.rn.update.DYRnFileUtils;

import java.io.File;

/**
 * Mini-app files on the device.
 */
public class MiniAppUtil {

    /** Removes every mini-app's bundle and data (files/miniapp). */
    public static void clearMiniAppResource(Context context) {
        // The path is built from getFilesDir, so the deletion stays inside this app's private
        // storage.
        DYRnFileUtils.deleteDirectory(context.getFilesDir().getAbsolutePath() + File.separator + MiniAppConst.DIR_MINIAPP);
    }
}
