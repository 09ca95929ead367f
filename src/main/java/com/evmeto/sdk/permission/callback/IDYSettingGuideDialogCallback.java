/*
 * Reports whether the user dismissed the settings-guide tip or chose to open the settings page.
 */
package com.evmeto.sdk.permission.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IDYSettingGuideDialogCallback {

    public static PatchRedirect patchRedirect = null;

    /**
     * dialog cancel
     */
    void onCancel();

    /**
     * goto setting page
     */
    void onConfirm();
}
