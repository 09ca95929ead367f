/*
 * RecyclerView adapter that shows a list of share targets, each with a name, a platform image and
 * an optional badge icon, and passes item clicks to an OnShareItemClickListener. The orientation
 * given at construction picks the portrait or landscape item layout. An optional SparseIntArray
 * from share-media value to drawable decides each row's badge, and setting it rebinds every row.
 */
package com.evmeto.sdk.share.view;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.share.R;
import com.evmeto.sdk.share.listener.OnShareItemClickListener;
import com.evmeto.sdk.share.model.DYShareTypeBean;

import java.util.List;

public class DYShareAdapter extends RecyclerView.Adapter {

    public static PatchRedirect patchRedirect;

    public final Context context;
    /**
     * Held by reference: getItemCount and bindItem read it directly, so the owner must call a
     * notify method after changing it.
     */
    public final List<DYShareTypeBean> items;
    public OnShareItemClickListener itemClickListener;
    /**
     * Compared with LinearLayoutManager.VERTICAL; any other value selects the landscape item
     * layout.
     */
    public final int orientation;

    /**
     * Maps DYShareTypeBean.type.shareMedia to a badge drawable; when it is null or empty, every
     * badge is hidden.
     */
    public SparseIntArray shareMediaIcons;

    public DYShareAdapter(Context context, List<DYShareTypeBean> items, int orientation) {
        this.context = context;
        this.items = items;
        this.orientation = orientation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect
                , false, "cfe22487", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupport) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect
                , false, "cfe22487", new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (proxyResult.isSupport) {
            return (ViewHolder) proxyResult.result;
        }
        View view;
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Inflated with a null parent, so the RecyclerView does not apply the layout root's
            // layout_ attributes.
            view = LayoutInflater.from(context).inflate(R.layout.item_share_portrait, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_share_landscape, null);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect
                , false, "6f1666c1", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect
                , false, "69a6ff82", new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        final DYShareTypeBean bean = items.get(position);
        holder.nameView.setText(bean.name);
        holder.platformView.setImageResource(bean.iconRes);

        // Three cases: with no map, the badge is GONE and takes no space; when the map holds the
        // type, it is VISIBLE with that drawable; when the map lacks it, it is INVISIBLE and keeps
        // its space so rows line up with badged ones. -1 is the not-found sentinel, so a stored -1
        // also counts as missing.
        if (shareMediaIcons != null && shareMediaIcons.size() > 0) {
            int resId = shareMediaIcons.get(bean.type.shareMedia, -1);
            if (resId != -1) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(resId);
            } else {
                holder.iconView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        // The listener field is read at click time, so a listener set after binding still applies;
        // the bean is captured on each bind, so a recycled row reports its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect
                        , false, "26ca6909", new Class[]{View.class}, Void.TYPE).isSupport) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onShareItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect
                , false, "986c8b22", new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return (Integer) proxyResult.result;
        }
        return items.size();
    }

    public void setItemClickListener(OnShareItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;

        public ImageView platformView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_icon);
            platformView = itemView.findViewById(R.id.iv_platform);
        }
    }

    public void setShareMediaIcons(SparseIntArray shareMediaIcons) {
        if (PatchProxy.proxy(new Object[]{shareMediaIcons}, this, patchRedirect
                , false, "028cd987", new Class[]{SparseIntArray.class}, Void.TYPE).isSupport) {
            return;
        }
        this.shareMediaIcons = shareMediaIcons;
        // Rebinds every row, because any row's badge may change.
        notifyDataSetChanged();
    }


}
