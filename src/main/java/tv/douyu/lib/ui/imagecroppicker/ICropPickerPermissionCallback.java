/*
 * Lets the host run its own camera and storage permission requests; the picker goes on only when
 * the given result reports onPermissionGranted.
 */
package tv.douyu.lib.ui.imagecroppicker;

import android.app.Activity;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ICropPickerPermissionCallback {
    PatchRedirect patchRedirect = null;

    void requestStoragePermission(Activity targetCtx, ICropPickerPermissionResult resultCallback);

    void requestCameraPermission(Activity targetCtx, ICropPickerPermissionResult resultCallback);
}
