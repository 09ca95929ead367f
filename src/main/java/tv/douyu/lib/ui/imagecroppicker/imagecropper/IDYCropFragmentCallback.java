/*
 * Same shape as CropFinishCallback: one method receiving the request code and the result Intent.
 */
package tv.douyu.lib.ui.imagecroppicker.imagecropper;

import android.content.Intent;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 用于接收裁剪结果的一个callback
 */
public interface IDYCropFragmentCallback {
    /**
     * Interface fields are implicitly static final, so this one is always null.
     */
    PatchRedirect patchRedirect = null;

    void onCropFinished(int requestCode, Intent result);

}
