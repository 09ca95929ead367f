/*
 * Lets web content pick a file through the system content chooser and hands the choice back to a
 * ValueCallback. There are two parallel flows: one delivers a single Uri under request code 1001,
 * the other delivers a Uri array under 1002. Each entry point first resolves an Activity. If
 * WebViewInit has a permission handler registered, it asks that handler; then it launches an
 * ACTION_GET_CONTENT chooser for any MIME type. The pending callback sits in a field until the
 * host passes its activity result to onActivityResult, which answers the callback and clears the
 * field.
 */
package com.evmeto.lib.webview.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.evmeto.lib.dylog.DYLogSdk;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.webview.WebViewInit;
import com.evmeto.module.base.manager.DYActivityManager;

public class FileChooserHelper {
    public static PatchRedirect patchRedirect;

    public static final String TAG = "FileChooserHelper";
    /**
     * These request codes tell the two flows apart in onActivityResult; a result with any other
     * code is ignored.
     */
    public static final int REQUEST_CODE_ANDROID5 = 1002;
    public static final int REQUEST_CODE_FILE_CHOOSER = 1001;
    /**
     * Pending single-Uri callback. Only selectPic sets it, and it is cleared once answered, so a
     * second result for 1001 returns early.
     */
    public ValueCallback<Uri> filePathCallback;
    /**
     * Pending Uri-array callback. It is set before permission is asked, and cleared on denial or
     * once onActivityResult answers it.
     */
    public ValueCallback<Uri[]> filePathCallbackAndroid5;
    public final Context context;

    public FileChooserHelper(Context context) {
        this.context = context;
    }

    public void openFileChooserImplForAndroid5(final ValueCallback<Uri[]> callback) {
        // When the proxy call reports isSupport, the method returns at once and none of its own
        // steps run. The same guard opens each later method, except that getActivity returns the
        // proxy's result instead.
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "ec10c504", new Class[]{ValueCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        Activity activity = getActivity();

        // With no Activity, the method only logs; the callback is neither stored nor answered.
        if (null == activity) {
            DYLogSdk.error(TAG, "openFileChooserImplForAndroid5 error activity is null");
            return;
        }

        // The callback is stored here because selectPicForAndroid5 never stores it.
        // onActivityResult can only answer a callback that was saved at this point.
        this.filePathCallbackAndroid5 = callback;

        WebViewInit.IPermissionHandler permissionHandler = WebViewInit.getInstance().getPermissionHandler();

        // Without a registered permission handler the chooser opens at once; with one, it opens
        // only from onPermissionGranted.
        if (permissionHandler != null) {
            permissionHandler.requestPermission(activity, new WebViewInit.IPermissionResult() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onPermissionDenied() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "56d94d48", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    // On denial a toast is shown and the callback is answered with null.
                    ToastUtils.showToast("\u8bf7\u6388\u4e88\u76f8\u5173\u6743\u9650~");
                    FileChooserHelper.this.filePathCallbackAndroid5 = null;
                    callback.onReceiveValue(null);
                }

                @Override
                public void onPermissionGranted() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c53e04b0", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    FileChooserHelper.startSelectPicAndroid5AfterPermission(FileChooserHelper.this, callback);
                }
            });
        } else {
            selectPicForAndroid5(callback);
        }
    }

    /**
     * In this flow the callback is stored later, in selectPic. A denial therefore has no field to
     * clear and answers the callback with null directly.
     */
    public void openFileChooserImpl(final ValueCallback<Uri> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "5fa66c30", new Class[]{ValueCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        Activity activity = getActivity();

        if (null == activity) {
            DYLogSdk.error(TAG, "openFileChooserImpl error activity is null");
            return;
        }

        WebViewInit.IPermissionHandler permissionHandler = WebViewInit.getInstance().getPermissionHandler();

        if (permissionHandler != null) {
            permissionHandler.requestPermission(activity, new WebViewInit.IPermissionResult() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onPermissionDenied() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "8f690138", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    ToastUtils.showToast("\u8bf7\u6388\u4e88\u76f8\u5173\u6743\u9650~");
                    callback.onReceiveValue(null);
                }

                @Override
                public void onPermissionGranted() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ce516e61", new Class[0], Void.TYPE).isSupport) {
                        return;
                    }
                    FileChooserHelper.startSelectPicAfterPermission(FileChooserHelper.this, callback);
                }
            });
        } else {
            // No permission handler is registered, so the chooser opens straight away.
            selectPic(callback);
        }
    }

    /**
     * Entry point used by the permission callback to open the single-file chooser.
     */
    public static void startSelectPicAfterPermission(FileChooserHelper fileChooserHelper, ValueCallback<Uri> callback) {
        if (PatchProxy.proxy(new Object[]{fileChooserHelper, callback}, null, patchRedirect, true, "29719515", new Class[]{FileChooserHelper.class, ValueCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        fileChooserHelper.selectPic(callback);
    }

    /**
     * Entry point used by the permission callback to open the multi-uri chooser.
     */
    public static void startSelectPicAndroid5AfterPermission(FileChooserHelper fileChooserHelper, ValueCallback<Uri[]> callback) {
        if (PatchProxy.proxy(new Object[]{fileChooserHelper, callback}, null, patchRedirect, true, "1aa8a1d5", new Class[]{FileChooserHelper.class, ValueCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        fileChooserHelper.selectPicForAndroid5(callback);
    }

    private void selectPic(ValueCallback<Uri> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "e16c03a9", new Class[]{ValueCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        Activity activity = getActivity();

        if (null == activity) {
            DYLogSdk.error(TAG, "selectPic error activity is null");
            return;
        }

        // Stored before launching so onActivityResult, matched on REQUEST_CODE_FILE_CHOOSER, can
        // find it. A later call replaces any earlier pending callback without answering it.
        this.filePathCallback = callback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_CODE_FILE_CHOOSER);
    }

    private void selectPicForAndroid5(ValueCallback<Uri[]> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "c976cd6a", new Class[]{ValueCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        Activity activity = getActivity();

        if (null == activity) {
            DYLogSdk.error(TAG, "selectPicForAndroid5 error activity is null");
            return;
        }

        // This method reads the callback only through the field that
        // openFileChooserImplForAndroid5 set; the parameter is passed to the proxy guard only.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        // Builds the chooser by hand with ACTION_CHOOSER, EXTRA_INTENT and EXTRA_TITLE, the manual
        // form of what selectPic does with Intent.createChooser, but under REQUEST_CODE_ANDROID5.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        activity.startActivityForResult(chooserIntent, REQUEST_CODE_ANDROID5);
    }

    /**
     * The host must forward its activity results here; otherwise a launched chooser's callback is
     * never answered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, "b3f7c0d3", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (null == this.filePathCallback) {
                return;
            }

            Uri result = null;
            // Only a RESULT_OK result that carries an Intent yields a Uri; a cancel or a null
            // Intent gives null.
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == REQUEST_CODE_ANDROID5) {
            if (null == this.filePathCallbackAndroid5) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }

            if (result != null) {
                filePathCallbackAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                filePathCallbackAndroid5.onReceiveValue(new Uri[0]);
            }
            filePathCallbackAndroid5 = null;
        }
    }

    private Activity getActivity() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "cf2a91ab", new Class[0], Activity.class);
        if (proxyResult.isSupport) {
            return (Activity) proxyResult.result;
        }
        // Tries the Activity behind the stored Context first, then the manager's top Activity. The
        // result can still be null, which every caller checks.
        Activity activity = DYActivityUtils.getActivity(context);

        if (null == activity) {
            activity = DYActivityManager.getInstance().getTopActivity();
        }
        return activity;
    }
}
