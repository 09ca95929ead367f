/*
 * A SimpleDraweeView with only the three standard view constructors, so it can be built in code or
 * inflated from layout XML, with or without a default style.
 */
package com.evmeto.lib.image.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The image view DYImageLoader loads into: a Fresco drawee view, which Glide can also fill as a
 * plain ImageView.
 */
public class DYImageView extends SimpleDraweeView {

    public DYImageView(Context context) {
        super(context);
    }

    public DYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
