/*
 * Single-method callback that hands over a finished crop's request code and result Intent.
 */
package tv.douyu.lib.ui.imagecroppicker.imagecropper;

import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface CropFinishCallback {
    PatchRedirect patchRedirect = null;

    void onCropFinished(int requestCode, Intent result);

}
