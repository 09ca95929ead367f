/*
 * A small popup menu with share and refresh entries shown under an anchor view. The constructor
 * stores the activity, the SetRightItemBean and the listener, then initView inflates the layout,
 * applies dark colours when the theme is dark, hides entries the bean asks to hide, and wires the
 * taps. showAnchoredTo measures both views and places the popup right-aligned below the anchor.
 * Every action reaches MoreOperationListener: onBeforeShow before showing, onShare or onRefresh on
 * a tap followed by dismiss, and onDismiss whenever the window closes.
 */
package com.evmeto.module.h5.basic.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.R;
import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.h5.base.activity.SetRightItemBean;

import tv.douyu.lib.ui.utils.ThemeUtils;

public class MorePopupWindow extends PopupWindow {

    public static PatchRedirect patchRedirect;//HuskarAop插桩标识

    public final Activity activity;
    public final SetRightItemBean rightItemBean;
    /**
     * Every handler calls this listener without a null check, so it must be non-null.
     */
    public final MoreOperationListener operationListener;

    public View contentView;
    public View dividerView;
    public View shareView;
    public View refreshView;

    public MorePopupWindow(Activity act, SetRightItemBean bean, MoreOperationListener operationListener) {
        super(act);
        this.activity = act;
        this.rightItemBean = bean;
        this.operationListener = operationListener;
        // initView runs last because it reads the activity, the bean and the listener assigned
        // just above.
        initView();
    }

    private void applyDarkTheme(View v) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "96f61be4", new Class[]{View.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }

        // Restyles the background, the text and icon of both entries, and the divider. The view
        // must contain the ids share, refresh and divider, or a NullPointerException is thrown.
        v.setBackground(activity.getResources().getDrawable(R.drawable.h5_show_more_bg_dark));
        TextView shareTv = v.findViewById(R.id.share);
        shareTv.setTextColor(Color.parseColor("#9f9f9f"));
        shareTv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.share_h5_dark_new), null, null, null);
        TextView refreshTv = v.findViewById(R.id.refresh);
        refreshTv.setTextColor(Color.parseColor("#9f9f9f"));
        refreshTv.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.cm_refresh_dark_pressed), null, null, null);
        View divider = v.findViewById(R.id.divider);
        divider.setBackgroundColor(Color.parseColor("#1A9f9f9f"));
    }

    private void initView() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3c6de201", new Class[0], void.class);
        if (proxyResult.isSupport) {
            return;
        }

        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_h5_show_more, null);
        // The dark styling is applied to the freshly inflated view before it is set as the popup's
        // content.
        if (ThemeUtils.isDarkTheme(activity)) {
            applyDarkTheme(contentView);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, touchable outside and given a background drawable, the popup closes on a tap
        // outside it, and the dismiss listener below then runs.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        shareView = contentView.findViewById(R.id.share);
        dividerView = contentView.findViewById(R.id.divider);
        refreshView = contentView.findViewById(R.id.refresh);
        // A null bean shows both entries. The divider is hidden whenever either entry is hidden,
        // since it only separates the two.
        if (rightItemBean != null) {
            if (rightItemBean.hideShare) {
                shareView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
            if (rightItemBean.hideRefresh) {
                refreshView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
        }

        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4e15fb8e", new Class[0], void.class);
                if (proxyResult.isSupport) {
                    return;
                }

                // Runs on every close, whether from an outside tap or from the dismiss() after a
                // tap, so a share tap leads to onShare and then onDismiss.
                operationListener.onDismiss();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "cf0ddaa2", new Class[]{View.class}, void.class);
                if (proxyResult.isSupport) {
                    return;
                }

                // The listener acts before dismiss(), so onShare always comes before onDismiss.
                operationListener.onShare();
                dismiss();
            }
        });

        refreshView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "8969e735", new Class[]{View.class}, void.class);
                if (proxyResult.isSupport) {
                    return;
                }

                // As with share, onRefresh is called before the popup closes.
                operationListener.onRefresh();
                dismiss();
            }
        });
    }

    public void showAnchoredTo(View v) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "31587b41", new Class[]{View.class}, void.class);
        if (proxyResult.isSupport) {
            return;
        }

        // Called before any measuring, so the listener can prepare state before the popup appears.
        operationListener.onBeforeShow();
        // Passing 0 for both specs measures without limits, giving wrap-content sizes before the
        // popup is shown.
        contentView.measure(0, 0);
        v.measure(0, 0);
        // Example: a 48px anchor and a 120px popup give offsetX = -72, which lines up the popup's
        // right edge with the anchor's right edge. The y offset of -6dp lifts it slightly over the
        // anchor.
        int offsetX = v.getMeasuredWidth() - contentView.getMeasuredWidth();
        showAsDropDown(v, offsetX, -DYDensityUtils.dip2px(6.0F));
    }

    /**
     * Callbacks for the popup's life and entries; MorePopupWindow calls them on the thread that
     * handles the view events.
     */
    public interface MoreOperationListener {

        public void onDismiss();

        public void onShare();

        public void onRefresh();

        public void onBeforeShow();

    }

}
