package com.evmeto.module.rn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.rn.R;
import com.evmeto.module.rn.bridge.RnActivityInvocationManager;

import java.io.File;
import java.util.Map;

import tv.douyu.lib.ui.imagecroppicker.DYImageCropPicker;

/**
 * Short-lived activity that serves a bridge request: request code 1 picks an image for the page
 * and answers with it, or with a cancel, or a fail when the camera or storage is refused. Any
 * other request code finishes at once.
 */
public class RnInvocationActivity extends AppCompatActivity {
    public static PatchRedirect patchRedirect;

    public static final String requestCodeKey = "key_request_code";
    public static final String callbackIdKey = "key_callback_id";

    public static final String maxCountKey = "maxCount";
    public static final String imageMaxSizeKey = "imageMaxSize";
    public static final String clipImageKey = "clipImage";
    public static final String clipImageRatioKey = "clipImageRatio";
    public static final String channelStyleKey = "channelStyle";


    public int requestCode;
    public long callbackId;
    public DYImageCropPicker imageCropPicker;

    public static final int maxImageCount = 9;

    public static void launch(int requestCode, Context context, Map config, DYBridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), context, config, callback}, null, patchRedirect, true, "ef85d634", new Class[]{Integer.TYPE, Context.class, Map.class, DYBridgeCallback.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only request code 1 does anything. For other codes no callback is registered and no
        // activity starts.
        if (requestCode == 1) {
            Intent intent = new Intent(context, RnInvocationActivity.class);
            // The callback is registered before the start, and only its id goes into the intent.
            // The manager keeps the callback itself.
            long callbackId = RnActivityInvocationManager.getInstance().register(requestCode, callback);

            // Options are copied only when present, so an absent key leaves the extra unset.
            // maxCount, imageMaxSize, clipImage and channelStyle must hold Integers or the
            // unboxing throws.
            if (config.containsKey(maxCountKey)) {
                intent.putExtra(maxCountKey, (Integer) config.get(maxCountKey));
            }

            if (config.containsKey(imageMaxSizeKey)) {
                intent.putExtra(imageMaxSizeKey, (Integer) config.get(imageMaxSizeKey));
            }

            if (config.containsKey(clipImageKey)) {
                // clipImage arrives as a number, and any non-zero value becomes true. For example,
                // 2 gives true.
                intent.putExtra(clipImageKey, ((int) config.get(clipImageKey)) != 0);
            }

            if (config.containsKey(clipImageRatioKey)) {
                // The ratio is sent in string form whatever its type, and onCreate parses it back
                // as a double.
                intent.putExtra(clipImageRatioKey, config.get(clipImageRatioKey).toString());
            }

            if (config.containsKey(channelStyleKey)) {
                intent.putExtra(channelStyleKey, (int) config.get(channelStyleKey));
            }
            intent.putExtra(requestCodeKey, requestCode);
            intent.putExtra(callbackIdKey, callbackId);
            context.startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "eb40bf53", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A picked or taken image goes on to the crop, whose image the picker's listener answers.
        // A cancel at any step answers the page and ends the activity.
        if (resultCode == Activity.RESULT_OK && imageCropPicker != null && imageCropPicker.onActivityResult(requestCode, data)) {
            return;
        }
        RnActivityInvocationManager.getInstance().fail(callbackId, DYBridgeCallback.ERROR_UNKNOWN, "cancel");
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, patchRedirect, false, "5d1e8a27", new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupport) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker asked the system for the camera (1001) or storage (1002) and returned. Allowed
        // (the first permission, the one the picker checks), it goes on; refused, the page hears a
        // fail and the activity ends.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1001) {
                imageCropPicker.takePhoto();
            } else {
                imageCropPicker.pickImage();
            }
            return;
        }
        RnActivityInvocationManager.getInstance().fail(callbackId, DYBridgeCallback.ERROR_PERMISSION, "permission denied");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "6cef9255", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn_dispatch);
        Intent intent = this.getIntent();
        // A missing request code defaults to 0, which makes the check below finish the activity.
        this.requestCode = intent.getIntExtra(requestCodeKey, 0);
        this.callbackId = intent.getLongExtra(callbackIdKey, 0);

        boolean clipImage = intent.getBooleanExtra(clipImageKey, false);
        int imageMaxSize = intent.getIntExtra(imageMaxSizeKey, 0);
        double clipImageRatio = DYNumberUtils.parseDouble(intent.getStringExtra(clipImageRatioKey));

        if (this.requestCode != 1) {
            this.finish();
            return;
        }
        // One image is picked, from the camera or the gallery as the bridge's upload does, and the
        // page gets its file. With clipImage it is cut to clipImageRatio (width / height, e.g. 1.5),
        // else kept whole (a ratio of 0). The picker loads it within imageMaxSize px a side.
        DYImageCropPicker.Config config = new DYImageCropPicker.Config(this)
                .setMaxSize(imageMaxSize, imageMaxSize)
                .setCameraFile(DYFileUtils.getCacheDir().getPath(), "rn_pick_" + System.currentTimeMillis() + ".jpg")
                .setListener(new DYImageCropPicker.CropPickerListener() {
                    @Override
                    public void onCropPickResult(Bitmap bitmap, File outputFile) {
                        JSONObject image = new JSONObject();
                        image.put("path", outputFile.getPath());
                        RnActivityInvocationManager.getInstance().complete(callbackId, image);
                        finish();
                    }
                });
        if (clipImage) {
            config.setAspectRatio((int) Math.round(clipImageRatio * 100), 100);
        }
        imageCropPicker = config.build();
        imageCropPicker.shUploadPhotoActionSheet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed without an image (the sheet cancelled, then back): the page hears a cancel. An
        // answered id is ignored.
        RnActivityInvocationManager.getInstance().fail(callbackId, DYBridgeCallback.ERROR_UNKNOWN, "cancel");
    }
}
