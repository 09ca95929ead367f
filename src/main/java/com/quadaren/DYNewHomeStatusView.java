/*
 * Home-page status view that swaps in the new_home error layout and icon and then restyles the
 * error view after the base showError has built and filled it. On each showError it looks up two
 * tip lines, the retry and more buttons and the icon inside errorView, attaches settings shortcuts
 * to the tip lines, and picks light or dark drawables from BaseThemeUtils.isNightMode(). Empty and
 * loading states are left entirely to DYStatusView.
 */
package com.quadaren;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.quadaren.emptylayout.R;
import com.quadaren.util.PageJumpUtil;

public class DYNewHomeStatusView extends DYStatusView {
    public static PatchRedirect patchRedirect6;
    public TextView moreButton;
    public TextView retryButton;
    public TextView errorTipLine1;
    public TextView errorTipLine2;
    public ImageView errorIcon2;

    @Override
    public int getErrorLayoutId() {
        // Only the full-size layout is replaced; with show_in_half the base getHalfErrorLayoutId
        // is still used, and any id missing from that layout yields null, which each branch in
        // showError checks.
        return R.layout.new_home_view_error;
    }

    @Override
    public int getDefaultErrorIcon() {
        return R.drawable.new_home_error_icon;
    }

    @Override
    public void showError() {
        // super runs first because it inflates errorView on the first call and sets the base icon,
        // tip and more-button text; the code below then overrides some of them.
        super.showError();
        if (this.errorView != null) {
            // Lookups repeat on every call, and setOnClickListener replaces any earlier listener,
            // so repeated showError calls do not stack handlers.
            this.errorTipLine1 = this.errorView.findViewById(R.id.empty_view_error_tip_line1_tv2);
            this.errorTipLine2 = this.errorView.findViewById(R.id.empty_view_error_tip_line2_tv2);
            this.retryButton = this.errorView.findViewById(R.id.buttonError);
            this.moreButton = this.errorView.findViewById(R.id.buttonMore);
            // Same view id as the base errorIcon, so setting it below replaces the icon that
            // super.showError just set.
            this.errorIcon2 = this.errorView.findViewById(R.id.empty_layout_empty_icon_iv);
            if (this.errorTipLine1 != null) {
                this.errorTipLine1.setOnClickListener(new View.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        // Uses this view's own context, so the jump starts from whatever context
                        // the view was created with.
                        PageJumpUtil.openWifiNetworkPicker(DYNewHomeStatusView.this.getContext());
                    }
                });
            }
            if (this.errorTipLine2 != null) {
                this.errorTipLine2.setOnClickListener(new View.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        PageJumpUtil.openDataRoamingSettings(DYNewHomeStatusView.this.getContext());
                    }
                });
            }
            if (this.retryButton != null) {
                // When BaseThemeUtils.isNightMode() is true, the dark variants are used here and for the
                // icon and arrow below.
                if (BaseThemeUtils.isNightMode()) {
                    this.retryButton.setBackgroundResource(R.drawable.shape_error_retry_button_bg_newhome_dark);
                } else {
                    this.retryButton.setBackgroundResource(R.drawable.shape_error_retry_button_bg_newhome);
                }
            }
            if (this.errorIcon2 != null) {
                if (BaseThemeUtils.isNightMode()) {
                    this.errorIcon2.setImageResource(R.drawable.new_home_error_icon_dark);
                } else {
                    this.errorIcon2.setImageResource(R.drawable.new_home_error_icon);
                }
            }
            if (this.moreButton != null) {
                Drawable drawable;
                if (BaseThemeUtils.isNightMode()) {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_right_arrow_dark);
                } else {
                    drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_right_arrow);
                }
                // The arrow goes in the end slot at its intrinsic size, and the text is the
                // network-unavailable wording regardless of networkOk, overriding the base choice.
                this.moreButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                this.moreButton.setText(R.string.empty_view_net_unavailable_more);
            }
        }
    }

    public DYNewHomeStatusView(Context context) {
        super(context);
    }

    public DYNewHomeStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYNewHomeStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
