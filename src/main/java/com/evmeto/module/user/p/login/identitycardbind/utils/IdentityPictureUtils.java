/*
 * Decodes the image file at the given path into a Bitmap and saves it again through DYBitmapUtils
 * under a new .jpg name. It returns the saved file's path.
 */
package com.evmeto.module.user.p.login.identitycardbind.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYBitmapUtils;
import com.evmeto.module.base.user.UserBox;

public class IdentityPictureUtils {
    public static PatchRedirect patchRedirect;

    public static String compressPicture(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, "4781b03a",
                new Class[]{String.class}, String.class);
        // When PatchProxy reports isSupport, its result is returned and the decode and save below
        // are skipped.
        if (result.isSupport) {
            return (String) result.result;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        // The name joins the current user's nickname, "_compress_" and the current time in
        // milliseconds, so two calls for one user in the same millisecond produce the same name.
        return DYBitmapUtils.saveBitmap(bitmap, UserBox.getUserInfoApi().getNickName() + "_compress_" + System.currentTimeMillis() + ".jpg").getPath();
    }
}
