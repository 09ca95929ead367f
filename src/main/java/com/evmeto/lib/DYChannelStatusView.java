/*
 * Status view in the channel style. Each constructor calls enableChannelError, enableChannelEmpty
 * and enableChannelLoading after the superclass constructor. The overridden getters return
 * channel-specific layouts, error and empty icons and a loading animation in place of the base
 * class's.
 */
package com.evmeto.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.evmeto.lib.emptylayout.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.scan.DYScanApi;

@DYScanApi
public class DYChannelStatusView extends DYStatusView {
    public static PatchRedirect patchRedirect5;

    public DYChannelStatusView(Context context) {
        super(context);
        // The same three enable calls appear in every constructor, so each way of creating the
        // view gets the same channel behaviour.
        enableChannelError();
        enableChannelEmpty();
        enableChannelLoading();
    }

    public DYChannelStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableChannelError();
        enableChannelEmpty();
        enableChannelLoading();
    }

    public DYChannelStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the same drawable that getDefaultEmptyIcon returns. The one- and two-argument
        // constructors make no such call.
        setEmptyIcon(R.drawable.icon_empty_new);
        enableChannelError();
        enableChannelEmpty();
        enableChannelLoading();
    }

    @Override
    public int getLoadingLayoutId() {
        return R.layout.channel_view_loading;
    }

    @Override
    public int getHalfLoadingLayoutId() {
        return R.layout.channel_view_loading_half;
    }

    @Override
    public int getErrorLayoutId() {
        return R.layout.channel_view_error;
    }

    @Override
    public int getHalfErrorLayoutId() {
        return R.layout.channel_view_error_half;
    }

    @Override
    public int getEmptyLayoutId() {
        return R.layout.channel_view_empty;
    }

    @Override
    public int getHalfEmptyLayoutId() {
        return R.layout.channel_view_empty_half;
    }

    @Override
    public int getDefaultErrorIcon() {
        return R.drawable.icon_error_new;
    }

    @Override
    public int getDefaultEmptyIcon() {
        return R.drawable.icon_empty_new;
    }

    @Override
    public int getDefaultLoadingAnim() {
        // Returns a drawable id, not a layout id, for the loading animation.
        return R.drawable.channel_load_anim;
    }
}
