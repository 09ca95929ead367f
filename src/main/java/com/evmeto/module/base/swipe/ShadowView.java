/*
 * Draws a horizontal shadow gradient across its whole measured area, creating the drawable on
 * first draw and reusing it afterwards.
 */
package com.evmeto.module.base.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

/**
 * 阴影
 */
public class ShadowView extends View {
    
    public static PatchRedirect patchRedirect;

    public Drawable shadowDrawable;

    public ShadowView(Context context) {
        super(context);
    }

    /**
     * @param canvas 绘图
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, "148e6c51", new Class[]{Canvas.class}, Void.TYPE).isSupport) {
            super.onDraw(canvas);
            if (shadowDrawable == null) {
                // Three black stops in ARGB: alpha goes from 0 through 0x17 to 0x43, so the shade
                // darkens from left to right.
                shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0, 0x17000000, 0x43000000});
            }

            // Bounds are set on every draw so the gradient follows size changes.
            shadowDrawable.setBounds(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
            shadowDrawable.draw(canvas);
        }
    }

}
