/*
 * Scales down the red, green and blue channels of an ImageView when night mode is on, so its image
 * draws darker. Each constructor runs the superclass constructor first and then applyDarkFilter,
 * so the filter is chosen only at construction, from the theme state at that moment.
 */
package com.evmeto.lib.emptylayout;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.theme.BaseThemeUtils;

/**
 * ImageView that dims its content when the dark theme is active.
 */
public class SupportDarkImageView extends ImageView {
    public static PatchRedirect patchRedirect;

    public SupportDarkImageView(Context context) {
        super(context);
        applyDarkFilter();
    }

    public SupportDarkImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyDarkFilter();
    }

    public SupportDarkImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDarkFilter();
    }

    /**
     * The four-argument ImageView constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SupportDarkImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyDarkFilter();
    }

    private void applyDarkFilter() {
        // When the patch proxy reports support, it handles the call and no filter is applied here.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "c1ef92af", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (BaseThemeUtils.isNightMode()) {
            ColorMatrix colorMatrix = new ColorMatrix();
            // Colour channels are multiplied by the shared scale and alpha by 1, so transparency
            // is kept; a scale of 0.5 would turn a channel value of 200 into 100.
            colorMatrix.setScale(BaseThemeUtils.DARK_IMAGE_SCALE, BaseThemeUtils.DARK_IMAGE_SCALE, BaseThemeUtils.DARK_IMAGE_SCALE, 1);
            setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
    }
}
