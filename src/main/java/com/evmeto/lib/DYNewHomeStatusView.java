/*
 * Error-state variant for the new home page. showError lets the base class run its error handling
 * first. It then finds the tip lines, the retry and more buttons and the icon inside errorView,
 * and wires the two tip lines to open the Wi-Fi picker and the data roaming settings. It also
 * picks light or dark drawables by calling BaseThemeUtils.isDarkMode at that moment. The error
 * layout and default icon getters point the base class at the new-home resources. showError first
 * offers the call to PatchProxy.proxy and stops if that reports support.
 */
package com.evmeto.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmeto.lib.emptylayout.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.theme.BaseThemeUtils;
import com.evmeto.lib.util.PageJumpUtil;

public class DYNewHomeStatusView extends DYStatusView {
    public static PatchRedirect patchRedirect6;
    /**
     * Filled only by showError and looked up again on each call. It is null before the first call
     * or when the layout lacks the matching id.
     */
    public ImageView errorIconView;
    public TextView errorTipLine1View;
    public TextView errorTipLine2View;
    public TextView retryButton;
    public TextView moreButton2;

    public DYNewHomeStatusView(Context context) {
        super(context);
    }

    public DYNewHomeStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYNewHomeStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showError() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect6, false, "501f6153", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.showError();
        // When errorView is null nothing below runs, and these fields keep whatever an earlier
        // call stored.
        if (this.errorView != null) {
            // Each findViewById may return null if the inflated layout lacks that id, which is why
            // every use below is null-checked.
            this.errorTipLine1View = this.errorView.findViewById(R.id.empty_view_error_tip_line1_tv2);
            this.errorTipLine2View = this.errorView.findViewById(R.id.empty_view_error_tip_line2_tv2);
            this.retryButton = this.errorView.findViewById(R.id.buttonError);
            this.moreButton2 = this.errorView.findViewById(R.id.buttonMore);
            this.errorIconView = this.errorView.findViewById(R.id.empty_layout_empty_icon_iv);
            if (this.errorTipLine1View != null) {
                // setOnClickListener replaces any earlier listener, so repeated showError calls do
                // not stack handlers.
                this.errorTipLine1View.setOnClickListener(new View.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "a2f60e56", new Class[]{View.class}, Void.TYPE).isSupport) {
                            // The context is read at click time from the enclosing view. When the
                            // proxy reports support, the settings screen is not opened.
                            PageJumpUtil.openWifiNetworkPicker(DYNewHomeStatusView.this.getContext());
                        }
                    }
                });
            }
            if (this.errorTipLine2View != null) {
                this.errorTipLine2View.setOnClickListener(new View.OnClickListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "88c987d2", new Class[]{View.class}, Void.TYPE).isSupport) {
                            PageJumpUtil.openDataRoamingSettings(DYNewHomeStatusView.this.getContext());
                        }
                    }
                });
            }
            if (this.retryButton != null) {
                // The theme is read on every showError. A switch between light and dark therefore
                // shows up the next time the error is shown, not while it stays on screen.
                if (BaseThemeUtils.isDarkMode()) {
                    this.retryButton.setBackgroundResource(R.drawable.shape_error_retry_button_bg_newhome_dark);
                } else {
                    this.retryButton.setBackgroundResource(R.drawable.shape_error_retry_button_bg_newhome);
                }
            }
            // This runs after super.showError, so the icon left on the view is this theme-matched
            // one.
            if (this.errorIconView != null) {
                if (BaseThemeUtils.isDarkMode()) {
                    this.errorIconView.setImageResource(R.drawable.new_home_error_icon_dark);
                } else {
                    this.errorIconView.setImageResource(R.drawable.new_home_error_icon);
                }
            }
            if (this.moreButton2 != null) {
                Drawable rightArrow;
                if (BaseThemeUtils.isDarkMode()) {
                    rightArrow = ContextCompat.getDrawable(getContext(), R.drawable.icon_right_arrow_dark);
                } else {
                    rightArrow = ContextCompat.getDrawable(getContext(), R.drawable.icon_right_arrow);
                }
                // The arrow goes in the right slot of the left, top, right, bottom order, sized to
                // its intrinsic bounds.
                this.moreButton2.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);
                // Set here, so this text replaces whatever the layout declares for that view.
                this.moreButton2.setText(R.string.empty_view_net_unavailable_more);
            }
        }
    }

    @Override
    public int getErrorLayoutId() {
        return R.layout.new_home_view_error;
    }

    @Override
    public int getDefaultErrorIcon() {
        // The light-theme drawable that showError also uses; showError swaps in the dark one when
        // dark mode is on.
        return R.drawable.new_home_error_icon;
    }
}
