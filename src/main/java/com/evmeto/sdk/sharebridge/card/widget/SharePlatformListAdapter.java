/*
 * Shows share-platform items in a RecyclerView, one row per IShareItem with its icon and title,
 * and reports the tapped row's share type to an OnItemSelectListener. onCreateViewHolder inflates
 * the row layout into SharePlatformItemVH, and onBindViewHolder fills it from the list at that
 * position and installs the click handler.
 */
package com.evmeto.sdk.sharebridge.card.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.sdk.libsharebridge.R;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.sharebridge.card.bean.IShareItem;

import java.util.List;

public class SharePlatformListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference and read on every bind and click; a null list shows no rows.
     */
    public List<IShareItem> items;
    public OnItemSelectListener listener;

    public SharePlatformListAdapter(List<IShareItem> items, OnItemSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SharePlatformItemVH.
        bindItem((SharePlatformItemVH) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindItem(SharePlatformItemVH viewHolder, int position) {

        // -1 is RecyclerView's NO_POSITION, which has no item to bind.
        if (position == -1) {
            return;
        }
        IShareItem item = items.get(position);

        viewHolder.icon.setImageResource(item.getShareItemRes());
        viewHolder.title.setText(item.getShareItemTitleRes());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind time, so after moves or removals
                // the click still maps to the item now in this row; -1 means the row has left the
                // adapter and the click is dropped.
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition == -1) {
                    return;
                }
                // Without a listener, taps do nothing.
                if (listener != null) listener.onItemSelected(items.get(adapterPosition).getShareDYType());
            }
        });

    }

    public SharePlatformItemVH createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies its layout parameters.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sdk_share_bridge_share_platform_item, parent, false);

        return new SharePlatformItemVH(view);
    }

    public class SharePlatformItemVH extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;

        public SharePlatformItemVH(@NonNull View itemView) {
            super(itemView);
            // Child views are looked up once per holder and reused on every bind.
            icon = itemView.findViewById(R.id.sdk_share_platform_im);
            title = itemView.findViewById(R.id.sdk_share_platform_tv);
        }
    }

    public interface OnItemSelectListener {

        public void onItemSelected(DYShareType dyShareType);

    }

}
