/*
 * React Native module that JS reaches under the name getName returns. measure creates a fresh
 * array, lets measureHeights fill it and resolves the promise with it. A RuntimeException rejects
 * with code E_MEASURE and the exception's message. All sizing uses the app's display metrics, so
 * results match this device's density and font scale.
 */
package io.github.bellaza;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;

/**
 * "RNMeasureText": measures the heights texts take at a width and font size before JS lays them
 * out ({texts, width, fontSize} -> heights, in dp).
 */
public class RNMeasureTextModule extends ReactContextBaseJavaModule {

    public RNMeasureTextModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNMeasureText";
    }

    @ReactMethod
    public void measure(ReadableMap options, Promise promise) {
        try {
            promise.resolve(measureHeights(options, Arguments.createArray()));
        } catch (RuntimeException e) {
            promise.reject("E_MEASURE", e.getMessage(), e);
        }
    }

    /**
     * Package-private and takes the array to append to, which it returns; heights come out in the
     * order of texts.
     */
    WritableArray measureHeights(ReadableMap options, WritableArray heights) {
        float density = getReactApplicationContext().getResources().getDisplayMetrics().density;
        ReadableArray texts = options.getArray("texts");
        // JS widths are dp, so they are multiplied by density and truncated; for example 100 dp at
        // density 2.625 gives 262 px.
        int width = (int) (options.getDouble("width") * density);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // fontSize is read as sp, so the user's font scale changes the measured heights.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) options.getDouble("fontSize"),
                getReactApplicationContext().getResources().getDisplayMetrics()));
        // A null texts array yields an empty result.
        for (int i = 0; texts != null && i < texts.size(); i++) {
            // Line spacing multiplier 1, extra 0 and no font padding, so the height is that of the
            // wrapped lines alone.
            StaticLayout layout = new StaticLayout(texts.getString(i), paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            // Pixels back to dp; for example 120 px at density 2 is 60.0.
            heights.pushDouble(layout.getHeight() / density);
        }
        return heights;
    }
}
