/*
 * Tracks the pixel size and source of locally loaded React Native images and reports an estimated
 * memory figure per image path to JavaScript. Image views call onAddImage when an image finishes
 * loading and onRemoveImage when the view is dropped, both keyed by the same integer id, so
 * mImages holds one entry per live view. getCurrentMemoryInfo turns these entries into a map from
 * a path rebuilt from the file name to width times height times BYTES_PER_PIXEL. Entries whose
 * file name yields no path are left out of the report.
 */
package com.evmeto.sdk.rn.nativemodules;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.facebook.common.util.UriUtil;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;

import javax.annotation.Nonnull;

/**
 *
 * RN 图片内存
 *
 */
@ReactModule(name = DYRNImageMonitor.MODULE_NAME)
public class DYRNImageMonitor extends DYBaseJavaModule {
    /**
     * Marker searched for in the last path segment; the text after it is turned back into a
     * slash-separated path.
     */
    public static final String PREFIX_SRC = "src_";
    public static final String PREFIX_NODE_MODULES = "node_modules_";

    /**
     * Multiplier in the memory estimate; a 100 by 50 image is reported as 100 * 50 * 2 = 10000
     * bytes.
     */
    public static final int BYTES_PER_PIXEL = 2;
    public static final String MODULE_NAME = "DYRNImageMonitor";
    public static final String TAG = "ReactNativeJS";
    public static PatchRedirect patchRedirect;

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Keyed by the caller's id, so adding the same id again replaces the earlier entry rather than
     * adding a second one.
     */
    public final SparseArray<Info> mImages = new SparseArray<>();

    public static class Info {
        public static PatchRedirect patchRedirect;
        public int width;
        public int height;
        public String src;

        private Info() {}
    }

    public DYRNImageMonitor(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Builds the report on each call from the current entries; an empty mImages gives an empty
     * map.
     */
    private WritableMap getImageInfos() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, "cb97dcbf", new Class[]{}, WritableMap.class);
        if (proxyResult.isSupport) {
            return (WritableMap) proxyResult.result;
        }
        WritableMap result = new WritableNativeMap();
        for (int i = 0; i < mImages.size(); ++i) {
            Info info = mImages.valueAt(i);
            // A null or empty result means the name carried neither prefix, and the image is
            // skipped.
            String src = processImageSrc(info.src);
            if (!TextUtils.isEmpty(src)) {
                int memSize = info.width * info.height * BYTES_PER_PIXEL;
                result.putInt(src, memSize);
            }
        }
        return result;
    }

    public static String processImageSrc(String src) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{src}, null, patchRedirect, true, "7659ac6f", new Class[]{String.class}, String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        // Everything before the last slash is ignored, so the result depends only on the final
        // segment.
        String[] split = src.split("/");
        String file = split[split.length - 1];

        String result = null;
        if (file.contains(PREFIX_NODE_MODULES)) {
            result = file.substring(file.indexOf(PREFIX_NODE_MODULES) + PREFIX_NODE_MODULES.length()).replace('_', '/');
        } else if (file.contains(PREFIX_SRC)) {
            result = file.substring(file.indexOf(PREFIX_SRC) + PREFIX_SRC.length()).replace('_', '/');
        }
        return result;
    }

    /**
     * Exposed to JavaScript; the promise always resolves with the current map and is never
     * rejected here.
     */
    @ReactMethod
    public void getCurrentMemoryInfo(Promise promise) {
        if (PatchProxy.proxy(new Object[]{promise}, this, patchRedirect, false, "ec52ac6f", new Class[]{Promise.class}, Void.TYPE).isSupport) {
            return;
        }
        promise.resolve(getImageInfos());
    }

    public void onAddImage(int id, int width, int height, String src) {
        if (PatchProxy.proxy(
                new Object[]{
                        new Integer(id),
                        new Integer(width),
                        new Integer(height),
                        src,
                },
                this,
                patchRedirect,
                false,
                "0cd81dbe",
                new Class[]{
                        Integer.TYPE,
                        Integer.TYPE,
                        Integer.TYPE,
                        String.class,
                },
                Void.TYPE).isSupport) {
            return;
        }

        // Only local content or local file URIs are recorded; network images return here without
        // touching mImages.
        Uri uri = Uri.parse(src);
        if (!UriUtil.isLocalContentUri(uri) && !UriUtil.isLocalFileUri(uri)) {
            return;
        }
        Info info = new Info();
        info.width = width;
        info.height = height;
        info.src = src;
        mImages.put(id, info);

    }

    public void onRemoveImage(int id) {
        if (PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, "86ca3bcf", new Class[]{Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Removing an id that was never added, or was filtered out, leaves the array unchanged.
        mImages.remove(id);
    }
}
