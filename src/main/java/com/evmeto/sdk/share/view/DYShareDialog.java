/*
 * Bottom-anchored, full-screen share sheet that lists share targets and reports the tapped one
 * through an OnShareItemClickListener. Callers set options such as layout type, share style,
 * title, aliases, checked states and source through the setters, then show the dialog. onCreate
 * configures the window, and initContent reads those fields once to inflate one of three layouts.
 * Layout types 2 and 3 hand the grid to CommonShareView, with type 3 adding a pull-to-dismiss
 * PullBackLayout and no dim; any other value uses a RecyclerView with DYShareAdapter. Header
 * views, title text and checked states can change after creation, but only where the views or
 * adapter they need already exist.
 */
package com.evmeto.sdk.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.sdk.share.R;
import com.evmeto.sdk.share.dialog.CommonShareView;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.OnShareItemClickListener;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;
import com.evmeto.sdk.share.util.DYShareUtils;
import com.evmeto.sdk.share.widget.PullBackLayout;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.List;

public class DYShareDialog extends Dialog {
    public static PatchRedirect patchRedirect;
    /**
     * Per-item checked state passed to the share view or adapter; it is read once when content is
     * built, and later changes must go through updateCheckedStates.
     */
    public SparseIntArray checkedStates;
    public String title;
    public String shareSource;
    /**
     * Value 1 selects the narrower column cap (5 for CommonShareView, 4 for the RecyclerView); any
     * other value selects the cap of 8.
     */
    public int shareStyle = 1;
    public View contentView;
    public final Activity activity;
    public List<DYShareTypeBean> shareTypes;
    public DYShareAdapter shareAdapter;
    public TextView titleView;
    public OnShareItemClickListener shareItemClickListener;
    /**
     * Value 3 is the drag style, 2 the plain CommonShareView layout, and anything else the
     * RecyclerView layout; it is only read in onCreate, so it must be set before the dialog is
     * first shown.
     */
    public int layoutType = 1;
    public boolean titleLeft = false;
    /**
     * Optional per-type display names, handed to CommonShareView and used when building the item
     * reported on click; may stay null.
     */
    public HashMap<DYShareType, String> shareTypeAliases;
    public String sType;


    /**
     * The activity is kept for inflating layouts, creating the adapter and reading the host
     * window's system UI flags.
     */
    public DYShareDialog(Activity activity, List<DYShareTypeBean> shareTypes) {
        super(activity, R.style.ShareDialog);
        this.activity = activity;
        this.shareTypes = shareTypes;
    }

    /**
     * Only affects content built afterwards; a dialog already created keeps the list it inflated.
     */
    public void setShareTypes(List<DYShareTypeBean> shareTypes) {
        this.shareTypes = shareTypes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "a86b5713", new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Clearing the decor padding together with the MATCH_PARENT size lets the content fill the
        // screen edge to edge, so the transparent root view covers everything around the panel.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.windowAnimations = R.style.BottomInAndOutStyle;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // A transparent background means only the inflated panel is drawn, over the dim or, for
        // the drag style, over the undimmed activity.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //如果非显示遮罩
        if (isDragStyle()) {
            window.setDimAmount(0f);
        }

        //setup
        initContent();
    }

    /**
     * Replaces everything in the ll_header container with the given view at full width; before
     * onCreate has built the content, contentView is null and the call does nothing.
     */
    public void addHeaderView(View headerView) {
        if (PatchProxy.proxy(new Object[]{headerView}, this, patchRedirect, false, "49c1f1f7", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        if (contentView != null) {
            LinearLayout view = contentView.findViewById(R.id.ll_header);
            view.removeAllViews();
            view.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void clearHeaderView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "6066691b", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Does nothing before the content exists.
        if (contentView != null) {
            LinearLayout view = contentView.findViewById(R.id.ll_header);
            view.removeAllViews();
        }
    }

    /**
     * The title is stored for initContent in every case, but an empty or null value never
     * overwrites text already shown in titleView.
     */
    public void setTitleText(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, "c7723301", new Class[]{String.class}, Void.TYPE).isSupport) {
            return;
        }
        this.title = title;
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "21b163f1", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // The host activity's system UI flags are copied first so an immersive activity stays
        // immersive while the dialog is on top.
        copySystemUiVisibility(activity, this);

        //显示期间窗口不获取焦点，避免系统栏被唤出
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        //兼容沉浸式
        super.show();

        // Focusability is restored right after showing so the visible dialog can receive focus and
        // key events again.
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    private void copySystemUiVisibility(Context context, Dialog dialog) {
        if (PatchProxy.proxy(new Object[]{context, dialog}, this, patchRedirect, false, "2167a19f", new Class[]{Context.class, Dialog.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // scanForActivity resolves the Activity behind the context; any exception from that
            // lookup or from a missing window is logged, and the dialog keeps its own flags.
            int sysUiVisibility = DYActivityUtils.scanForActivity(context).getWindow().getDecorView().getSystemUiVisibility();
            dialog.getWindow().getDecorView().setSystemUiVisibility(sysUiVisibility);
        } catch (Exception e) {
            MasterLog.error(e);
        }
    }

    /**
     * Must be called before the first show, because layoutType is only read during creation.
     */
    public void setLayoutType(int style) {
        this.layoutType = style;
    }

    public void setShareStyle(int shareStyle) {
        this.shareStyle = shareStyle;
    }

    public void setCheckedStates(SparseIntArray checkedStates) {
        this.checkedStates = checkedStates;
    }

    /**
     * 创建
     */
    private void initContent() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "ee13bce5", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // With no share types no content view is set at all, titleView stays null, and later
        // header or title calls have nothing to act on.
        if (shareTypes == null || shareTypes.size() == 0) {
            Log.e("share", "has no share type");
            return;
        }
        // isDragStyle means layoutType 3, so this branch covers types 2 and 3.
        if (layoutType == 2 || isDragStyle()) {
            int layout = isDragStyle() ? R.layout.common_dialog_share_drag : R.layout.common_dialog_share;
            contentView = LayoutInflater.from(activity).inflate(layout, null);
            // The root fills the screen, so a tap that reaches the root instead of a child view
            // that consumes it dismisses the dialog.
            contentView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "d7be8339", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    dismiss();
                }
            });
            CommonShareView shareView = contentView.findViewById(R.id.share_view);
            int numItems = shareTypes.size();
            // Columns are capped by style: for example, 7 types with shareStyle 1 give min(5, 7) =
            // 5 columns, while any other style gives min(8, 7) = 7.
            int result = shareStyle == 1 ? Math.min(5, numItems) : Math.min(8, numItems);
            shareView.setSpanCount(result);
            shareView.setShareSource(shareSource);
            shareView.setShareTypeAlias(shareTypeAliases);
            shareView.setSType(sType);
            // The converted list and checkedStates are passed once; updateCheckedStates cannot
            // reach this view later because shareAdapter stays null on this branch.
            shareView.showShareTypes(DYShareUtils.convertShareTypes(shareTypes), checkedStates, false);
            shareView.setOnShareClickListener(new DYShareClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onShareClick(DYShareType type) {
                    if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, "b273dc53", new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    // Clicks are ignored when no listener is set; the field is read at click time,
                    // so on this branch the listener may also be set after creation.
                    if (shareItemClickListener != null) {
                        shareItemClickListener.onShareItemClick(DYShareUtils.createShareItem(activity, type, shareTypeAliases));
                    }
                }
            });

            // Only type 3 layouts get the pull-to-dismiss binding; type 2 is dismissed only by
            // taps.
            if (isDragStyle()) {
                bindPullBackLayout(contentView);
            }

        } else {
            // Fallback layout for any layoutType other than 2 or 3, built on a RecyclerView grid.
            contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
            contentView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "982eed2b", new Class[]{View.class}, Void.TYPE).isSupport) {
                        return;
                    }
                    dismiss();
                }
            });
            RecyclerView rv = contentView.findViewById(R.id.rv);
            ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
            //修改宽度， spanCount
            int numItems = shareTypes.size();
            int spanCount;
            final int MAX_COLUMS = 4;
            final int MAX_COLUMS2 = 8;
            // Example: 6 types with shareStyle 1 give 4 columns over two rows, while any other
            // style gives 6 columns in one row; both branches set the width to MATCH_PARENT.
            if (shareStyle == 1) {
                spanCount = numItems > MAX_COLUMS ? MAX_COLUMS : numItems;

                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                spanCount = numItems > MAX_COLUMS2 ? MAX_COLUMS2 : numItems;

                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            }
            rv.setLayoutParams(layoutParams);
            rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // A vertical grid, so items beyond spanCount wrap onto new rows instead of scrolling
            // sideways.
            final GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(layoutManager);
            shareAdapter = new DYShareAdapter(activity, shareTypes, shareStyle);
            rv.setAdapter(shareAdapter);
            shareAdapter.setShareMediaIcons(this.checkedStates);

            //点击回调
            shareAdapter.setItemClickListener(shareItemClickListener);

        }

        //设置标题
        titleView = (TextView) contentView.findViewById(R.id.dialog_title_tv);
        // The cast requires the title's parent in the inflated layout to be a LinearLayout; left
        // alignment adds a 12 dp left margin.
        if (titleLeft) {
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            textParams.gravity = Gravity.LEFT;
            textParams.leftMargin = DYDensityUtils.dip2px(12);
            titleView.setLayoutParams(textParams);
        }
        if (!TextUtils.isEmpty(title)) {
            if (titleView != null) {
                titleView.setText(title);
            }
        }
        // Every inflated layout must contain btn_cancel, which dismisses the dialog just like a
        // tap on the root.
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "17e0b513", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                dismiss();
            }
        });
        setContentView(contentView);
    }

    /**
     * Type 3 selects the drag layout, zero dim and the pull-back binding.
     */
    private boolean isDragStyle() {
        return layoutType == 3;
    }

    private void bindPullBackLayout(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, patchRedirect, false, "df1d458f", new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        PullBackLayout layout = contentView.findViewById(R.id.pull_back_layout);
        // The threshold is 110 dp converted to pixels; onPullComplete dismisses the dialog, and
        // the other callbacks do nothing.
        layout.setScrollThreshold(DYDensityUtils.dip2px(110));
        layout.setCallback(new PullBackLayout.Callback() {
            public static PatchRedirect patchRedirect;

            @Override
            public void onPullComplete() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "308d0e70", new Class[0], Void.TYPE).isSupport) {
                    return;
                }
                dismiss();
            }

            @Override
            public void onPullCancel() {

            }

            @Override
            public void onPullStart() {

            }

            @Override
            public void onPull(float progress) {

            }

        });
    }

    /**
     * For the RecyclerView layout this only takes effect if called before creation; the
     * CommonShareView layouts read it on each click.
     */
    public void setOnShareItemClickListener(OnShareItemClickListener onShareItemClickListener) {
        this.shareItemClickListener = onShareItemClickListener;
    }

    /**
     * Only has effect for the RecyclerView layout after creation; when shareAdapter is null the
     * new states are not even stored, so content built later still uses the old checkedStates.
     */
    public void updateCheckedStates(SparseIntArray sparcesCheckedStates) {
        if (PatchProxy.proxy(new Object[]{sparcesCheckedStates}, this, patchRedirect, false, "6c0630c3", new Class[]{SparseIntArray.class}, Void.TYPE).isSupport) {
            return;
        }
        if (shareAdapter != null) {
            this.checkedStates = sparcesCheckedStates;
            shareAdapter.setShareMediaIcons(sparcesCheckedStates);
        }
    }

    public void setShareTypeAliases(HashMap<DYShareType, String> shareTypeAliases) {
        this.shareTypeAliases = shareTypeAliases;
    }

    public void setSType(String sType) {
        this.sType = sType;
    }

    public void setTitleLeft(boolean titleLeft) {
        this.titleLeft = titleLeft;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }
}
