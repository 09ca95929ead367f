/*
 * Declares dialogs a host can show: download progress from total and current size, a permission
 * request, a MIME-filtered chooser, and dismissal.
 */
package com.evmeto.module.h5.basic.callback;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IDialogCallback {
    PatchRedirect patchRedirect = null;

    void showProgressDialog(int fileSize, int currentSize);

    void showPermissionDialog(String[] permissions);

    void dismissDialog();

    void showChooserDialog(String[] mimeTypes);
}
