/*
 * Hosts a RecyclerView of share platforms inside a ConstraintLayout and turns item clicks into a
 * share callback plus a dot report. Each constructor inflates the same layout, and the attribute
 * constructors also read the column count from the DYShareView styleable. Callers configure the
 * view through its setters and then call showShareTypes, which picks a grid or horizontal-row
 * layout manager, builds a fresh adapter with one CommonShareItem type and loads the list. The
 * column count and name overrides are copied into the item when showShareTypes runs. The click
 * listener, share source and type string are read from the fields as each click arrives, so
 * setting them later still affects clicks.
 */
package com.evmeto.sdk.share.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.sdk.share.R;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.ShareDotUtil;

import java.util.HashMap;
import java.util.List;

import tv.douyu.lib.listitem.adapter.DYRvAdapter;
import tv.douyu.lib.listitem.adapter.DYRvAdapterBuilder;
import tv.douyu.lib.listitem.adapter.IItemEventListener;

public class CommonShareView extends ConstraintLayout {
    public static PatchRedirect patchRedirect;
    public RecyclerView recyclerView;

    public SparseIntArray dotArray;
    public DYShareClickListener shareClickListener;
    /**
     * Read at click time and passed to ShareDotUtil.dotShareClick together with shareSource and
     * the dot type.
     */
    public String sType;
    public String shareSource;
    public DYRvAdapter adapter;
    public HashMap<DYShareType, String> shareTypeAlias;
    /**
     * 0 means a single horizontal row; any positive value is the number of grid columns.
     */
    public int spanCount = 0;
    public DYShareStatusCallback shareStatusCallback;

    /**
     * Every constructor inflates the layout, and showShareTypes needs share_rv from that layout.
     */
    public CommonShareView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.dy_share_view_layout, this);
    }

    public CommonShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public CommonShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, patchRedirect, false, "16bcf0f3",
                new Class[]{AttributeSet.class}, void.class).isSupport) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.dy_share_view_layout, this);
        TypedArray singleArray = getContext().obtainStyledAttributes(attrs, R.styleable.DYShareView);
        // When the spanCount attribute is absent, it falls back to 0, the single-row mode.
        spanCount = singleArray.getInteger(R.styleable.DYShareView_spanCount, 0);
        // The TypedArray must be recycled once the value has been read.
        singleArray.recycle();
    }

    public void setDotArray(SparseIntArray dotArray) {
        this.dotArray = dotArray;
    }

    public void setOnShareClickListener(DYShareClickListener listener) {
        shareClickListener = listener;
    }

    public void setSType(String sType) {
        this.sType = sType;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public void setShareTypeAlias(HashMap<DYShareType, String> shareTypeAlias) {
        this.shareTypeAlias = shareTypeAlias;
    }

    /*
      Tips: 1. 为了区分单排横排和多排横排，设置此参数，为0时单排横排， 非0时多排横排
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void showShareTypes(List<DYShareType> shareTypes,
                               SparseIntArray dotArray, boolean isFullScreen) {
        if (PatchProxy.proxy(new Object[]{shareTypes, dotArray, new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this,
                patchRedirect, false, "4ba8d093",
                new Class[]{List.class, SparseIntArray.class, boolean.class}, void.class).isSupport) {
            return;
        }
        recyclerView = findViewById(R.id.share_rv);
        if (spanCount > 0) {
            // Full screen replaces the configured column count with 4 and stores it in the field,
            // so later calls also use 4; for example, spanCount 5 in full screen gives a 4-column
            // grid. isFullScreen has no effect in row mode.
            if (isFullScreen) {
                spanCount = 4;
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }
        // A new adapter and item are built on each call, so spanCount, the dotArray argument and
        // shareTypeAlias are captured here; changing them afterwards takes effect only after
        // another showShareTypes call.
        adapter = new DYRvAdapterBuilder()
                .addItem(new CommonShareItem(spanCount, dotArray, shareTypeAlias))
                .build().setItemEventListener(new IItemEventListener() {
                    public static PatchRedirect patchRedirect;

                    @Override
                    public void onItemEvent(int resId, @Nullable Bundle bundle) {
                        if (PatchProxy.proxy(new Object[]{new Integer(resId), bundle}, this, patchRedirect, false,
                                "7725d8d6", new Class[]{int.class, Bundle.class}, void.class).isSupport) {
                            return;
                        }
                        // A click event without a bundle is dropped, so neither the listener nor
                        // the dot report fires.
                        if (bundle != null) {
                            DYShareType shareType = (DYShareType) bundle.getSerializable("shareType");
                            if (shareClickListener != null) {
                                shareClickListener.onShareClick(shareType);
                            }
                            // The dot report is sent after the listener returns, and it is sent
                            // whether or not a click listener is set.
                            ShareDotUtil.dotShareClick(String.valueOf(ShareDotUtil.getDotType(shareType))
                                    , shareSource, sType);
                        }
                    }
                }).bindRecyclerView(recyclerView);
        if (adapter != null) {
            // Hands the list to the adapter built on this call.
            adapter.setItems(shareTypes);
        }
    }
}
