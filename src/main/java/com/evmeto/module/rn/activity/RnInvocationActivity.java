package com.evmeto.module.rn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evmeto.lib.bridge.DYBridgeCallback;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.rn.R;
import com.evmeto.module.rn.bridge.RnActivityInvocationManager;

import java.util.Map;

/**
 * Short-lived activity that serves a bridge request. It finishes on the first activity result, or
 * at once when the request code is not 1.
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
        // Any result, including a cancel, ends the activity.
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

        // The image options are read here but not used further.
        intent.getBooleanExtra(clipImageKey, false);
        intent.getIntExtra(imageMaxSizeKey, 0);
        DYNumberUtils.parseDouble(intent.getStringExtra(clipImageRatioKey));

        if (this.requestCode != 1) {
            this.finish();
        }
    }
}
