/*
 * DYImageView subclass used as the GifImage view. It adds no behavior and passes each of the three
 * standard View constructors straight to the parent, so it can be built from code or from XML
 * attributes.
 */
package com.evmeto.sdk.rn.gif;

import android.content.Context;
import android.util.AttributeSet;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.image.view.DYImageView;

public class RCTGifImageView extends DYImageView
{
    public static PatchRedirect patchRedirect;

    public RCTGifImageView(final Context context)
    {
        super(context);
    }

    public RCTGifImageView(final Context context, final AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public RCTGifImageView(final Context context, final AttributeSet attributeSet, final int n)
    {
        super(context, attributeSet, n);
    }
}
