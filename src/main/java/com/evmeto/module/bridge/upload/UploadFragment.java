/*
 * Headless fragment that opens an image crop picker for the bridge and uploads the picked cover
 * through UploadHelper, reporting through the given DYBridgeCallback. Activity results reach the
 * picker by two paths: the fragment's own onActivityResult, and React Native's activity event
 * listener, which it registers in onCreate and removes in onDestroy. Both paths end in the
 * int-only onActivityResult, which forwards successful results to the picker built by
 * showImagePickerWindow.
 */
package com.evmeto.module.bridge.upload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.module.base.user.UserBox;
import com.evmeto.sdk.rn.DYReactApplication;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.ReactContext;
import com.orhanobut.logger.MasterLog;

import java.io.File;

import tv.douyu.lib.ui.imagecroppicker.DYImageCropPicker;

public class UploadFragment extends Fragment implements ActivityEventListener {
    public static PatchRedirect patch$Redirect;

    /**
     * Null until showImagePickerWindow runs and replaced on each call; results arriving while it
     * is null are ignored.
     */
    public DYImageCropPicker mImageCropPicker;

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, patch$Redirect, false, "dd6eb324", new Class[]{Activity.class, Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        // Keeps only the low 16 bits of the request code, e.g. 0x10003 becomes 3, so a code
        // carrying extra bits in its upper half can still match the picker's own code.
        onActivityResult(requestCode & 0xffff, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patch$Redirect, false, "4bd7aac4", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        MasterLog.debug("jdoe", "onActivityResult");
        // Cancelled or failed results are dropped without notifying the callback.
        if (mImageCropPicker != null && resultCode == Activity.RESULT_OK) {
            mImageCropPicker.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patch$Redirect, false, "ada0a36e", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);

        // If React Native has no context yet, nothing is registered and results arrive only
        // through the fragment path.
        ReactContext reactContext = DYReactApplication.getInstance().getReactNativeHost().getReactContext();
        if (reactContext != null) {
            reactContext.addActivityEventListener(this);
        }
    }

    public void showImagePickerWindow(Fragment fragment, final DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{fragment, callback}, this, patch$Redirect, false, "817d65c1", new Class[]{Fragment.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Crops to 16:9 with a maximum of 889 by 500, and names the camera file from the user's
        // nickname, an underscore and the current milliseconds inside the cache directory.
        mImageCropPicker = new DYImageCropPicker.Config(fragment)
                .setRatio16to9()
                .setMaxSize(889, 500)
                .setCameraFile(DYFileUtils.getCacheDir().getPath(), UserBox.getUserInfoApi().getNickName() + "_" + System.currentTimeMillis() + ".jpg")
                .setListener(new DYImageCropPicker.CropPickerListener() {
                    public static PatchRedirect patch$Redirect;

                    @Override
                    public void onCropPickResult(Bitmap resource, File file) {
                        if (PatchProxy.proxy(new Object[]{resource, file}, this, patch$Redirect, false, "2f5b19bf", new Class[]{Bitmap.class, File.class}, Void.TYPE).isSupport) {
                            return;
                        }

                        // Only the cropped file's path is uploaded; the bitmap is not used, and
                        // the upload result goes straight to the bridge callback.
                        UploadHelper.requestForUploadCover(file.getPath(), callback);
                    }
                })
                .build();

        mImageCropPicker.shUploadPhotoActionSheet();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "eb453a5c", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onDestroy();
        // Unregisters so the React context stops delivering results to this fragment once it is
        // destroyed.
        ReactContext reactContext = DYReactApplication.getInstance().getReactNativeHost().getReactContext();
        if (reactContext != null) {
            reactContext.removeActivityEventListener(this);
        }
    }
}
