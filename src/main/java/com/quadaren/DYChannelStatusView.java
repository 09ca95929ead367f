/*
 * Status view that pins every layout, icon and loading-animation getter of DYStatusView to the
 * channel resources, for both full and half-size modes. Each constructor also turns on the three
 * channel style flags, so base-class code that reads those flags directly, such as the tip and
 * more-button text choice in showError, takes the channel branch.
 */
package com.quadaren;

import android.content.Context;
import android.util.AttributeSet;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.scan.DYScanApi;
import com.quadaren.emptylayout.R;

@DYScanApi
public class DYChannelStatusView extends DYStatusView {
    public static PatchRedirect patchRedirect5;

    @Override
    public int getDefaultEmptyIcon() {
        return R.drawable.icon_empty_new;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.channel_view_empty;
    }

    @Override
    public int getDefaultErrorIcon() {
        return R.drawable.icon_error_new;
    }

    @Override
    public int getErrorLayoutId() {
        return R.layout.channel_view_error;
    }

    @Override
    public int getDefaultLoadingAnim() {
        return R.drawable.channel_load_anim;
    }

    @Override
    public int getLoadingLayoutId() {
        return R.layout.channel_view_loading;
    }

    @Override
    public int getHalfEmptyLayoutId() {
        return R.layout.channel_view_empty_half;
    }

    @Override
    public int getHalfErrorLayoutId() {
        return R.layout.channel_view_error_half;
    }

    @Override
    public int getHalfLoadingLayoutId() {
        return R.layout.channel_view_loading_half;
    }

    public DYChannelStatusView(Context context) {
        super(context);
        // The flags are set after super returns, but stubs are only filled on later show calls, so
        // those calls see them set.
        enableChannelErrorStyle();
        enableChannelEmptyStyle();
        enableChannelLoadingStyle();
    }

    public DYChannelStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableChannelErrorStyle();
        enableChannelEmptyStyle();
        enableChannelLoadingStyle();
    }

    public DYChannelStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor presets emptyIconRes, so updateEmptyIcon uses it instead of
        // getDefaultEmptyIcon; both name the same drawable here.
        setEmptyIcon(R.drawable.icon_empty_new);
        enableChannelErrorStyle();
        enableChannelEmptyStyle();
        enableChannelLoadingStyle();
    }
}
