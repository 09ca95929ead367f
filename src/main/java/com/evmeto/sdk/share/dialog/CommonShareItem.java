/*
 * Supplies the list-item type for share platforms: each adapter item is treated as a DYShareType
 * and bound by one view holder that shows the platform name and icon and an optional badge, and
 * that forwards clicks. The three constructor values (column count, badge map, name overrides) are
 * passed unchanged from the item to each holder it creates, so they stay fixed for the life of the
 * adapter. A positive column count makes each cell fill its grid column. Zero or less sizes the
 * cell to its content, with side margins, for a single horizontal row. A click sends the item's
 * share type to the adapter's item-event listener inside a Bundle.
 */
package com.evmeto.sdk.share.dialog;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.share.R;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.model.DYShareTypeBean;
import com.evmeto.sdk.share.util.DYShareUtils;

import java.util.HashMap;

import tv.douyu.lib.listitem.adapter.item.BaseItem;
import tv.douyu.lib.listitem.adapter.item.BaseVH;
import tv.douyu.lib.ui.utils.DensityUtils;

public class CommonShareItem extends BaseItem<DYShareType> {

    public static PatchRedirect patchRedirect;
    public final int spanCount;
    /**
     * Maps a shareMedia value to the drawable used as that item's badge; a null or empty map hides
     * every badge with GONE.
     */
    public final SparseIntArray dotArray;
    /**
     * Per-type display names handed to DYShareUtils.getShareTypeBean when the item's label and
     * icon are resolved.
     */
    public final HashMap<DYShareType, String> shareTypeAlias;

    public CommonShareItem(int spanCount, SparseIntArray dotArray, HashMap<DYShareType, String> shareTypeAlias) {
        this.spanCount = spanCount;
        this.dotArray = dotArray;
        this.shareTypeAlias = shareTypeAlias;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dy_share_item;
    }

    @Override
    public boolean isItemOf(Object item) {
        // Accepts any object, so every item is matched here and later cast to DYShareType in
        // bindData; an item of another type would fail that cast.
        return true;
    }

    @Override
    public BaseVH<DYShareType> createViewHolder(View view) {
        // When PatchProxy reports support, its result is returned in place of the normal holder
        // creation.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "9cf368a9",
                new Class[]{View.class}, BaseVH.class);
        if (result.isSupport) {
            return (BaseVH) result.result;
        }
        return new BaseShareItemItemVh(view, spanCount, dotArray, shareTypeAlias);
    }

    public static class BaseShareItemItemVh extends BaseVH {
        public static PatchRedirect patchRedirect;
        public final int spanCount;
        public final SparseIntArray dotArray;
        public final HashMap<DYShareType, String> shareTypeAlias;

        public BaseShareItemItemVh(View itemView, int spanCount, SparseIntArray dotArray, HashMap<DYShareType, String> shareTypeAlias) {
            super(itemView);
            this.spanCount = spanCount;
            this.dotArray = dotArray;
            this.shareTypeAlias = shareTypeAlias;
        }

        @Override
        public void bindData(int position, Object item) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), item}, this, patchRedirect, false, "e236aa3d",
                    new Class[]{int.class, Object.class}, void.class).isSupport) {
                return;
            }
            bindShareItem(position, (DYShareType) item);
        }

        public void bindShareItem(int position, DYShareType item) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), item}, this, patchRedirect, false, "69322fad",
                    new Class[]{int.class, DYShareType.class}, void.class).isSupport) {
                return;
            }
            DYShareTypeBean shareTypeBean = DYShareUtils.getShareTypeBean(itemView.getContext(), item, shareTypeAlias);
            // The cast relies on the view's params being RecyclerView.LayoutParams, which the
            // RecyclerView layout managers supply once the view is in the list.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Grid mode: with spanCount 4, for example, there are four equal columns and the cell
            // stretches across its own column.
            if (spanCount > 0) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // Row mode: the cell takes its content width and gets 12dp on each side, converted
                // to pixels for the current screen density.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.leftMargin = DensityUtils.dip2px(itemView.getContext(), 12.0f);
                layoutParams.rightMargin = DensityUtils.dip2px(itemView.getContext(), 12.0f);
            }
            itemView.setLayoutParams(layoutParams);
            TextView tv_name = (TextView) findView(R.id.tv_name);
            tv_name.setText(shareTypeBean.name);
            ImageView iv_logo = (ImageView) findView(R.id.iv_platform);
            iv_logo.setImageResource(shareTypeBean.iconRes);
            ImageView iv_dot = (ImageView) findView(R.id.iv_icon);
            // There are three badge states: with no map, the badge view collapses; with a map that
            // lacks this item's shareMedia, the badge stays INVISIBLE so the item keeps the same
            // size as its badged neighbours; with a match, the mapped drawable is shown.
            if (dotArray != null && dotArray.size() > 0) {
                // -1 is the not-found value returned when shareMedia has no entry, so a resource
                // id of -1 can never be shown.
                int resId = dotArray.get(item.shareMedia, -1);
                if (resId != -1) {
                    iv_dot.setVisibility(View.VISIBLE);
                    iv_dot.setImageResource(resId);
                } else {
                    iv_dot.setVisibility(View.INVISIBLE);
                }
            } else {
                iv_dot.setVisibility(View.GONE);
            }
            // A new listener is set on every bind and replaces the one left from the item this
            // recycled view showed before, so each click reports the current item.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static PatchRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "966ed04c",
                            new Class[]{View.class}, void.class).isSupport) {
                        return;
                    }
                    if (listener != null) {
                        Bundle bundle = new Bundle();
                        // The key "shareType" must match the key CommonShareView reads back in its
                        // item-event listener.
                        bundle.putSerializable("shareType", shareTypeBean.shareType);
                        // The clicked view's id is passed as the event id; when no listener is
                        // attached, the click sends nothing.
                        listener.onItemEvent(v.getId(), bundle);
                    }
                }
            });
        }
    }
}
