/*
 * Outcome of a delegated permission request; the picker goes on only after a grant.
 */
package tv.douyu.lib.ui.imagecroppicker;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface ICropPickerPermissionResult {
    PatchRedirect patchRedirect = null;

    void onPermissionGranted();

    void onPermissionDenied();
}
