/*
 * Backs a grid of image cells with a list of GridItemBean. setItems replaces the list and
 * refreshes the view, and getView shows each item's bitmap. The checked flag on each item carries
 * the selection: clearSelection resets it and getSelectedValues reads it back as one string. The
 * adapter owns its ArrayList; setItems copies the caller's entries into it, while the beans
 * themselves stay shared.
 */
package com.evmeto.sdk.verification.grid;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.sdk.verification.R;
import com.evmeto.sdk.verification.grid.model.GridItemBean;

import java.util.ArrayList;
import java.util.List;

public class NineGridAdapter extends BaseAdapter {
    public static PatchRedirect patchRedirect;

    public final List<GridItemBean> items = new ArrayList<>();

    public void setItems(List<GridItemBean> items) {

        if (PatchProxy.proxy(new Object[]{items}, this, patchRedirect, false, "58570c8e", new Class[]{List.class}, Void.TYPE).isSupport) {
            return;
        }
        //set数据源
        this.items.clear();
        // Copies references only, so later changes to the caller's list do not reach the adapter,
        // but changes to a shared bean's fields do.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "14a2747e", new Class[0], Integer.TYPE);
        if (proxyResult.isSupport) {
            return ((Integer) proxyResult.result).intValue();
        }
        return items.size();
    }

    @Override
    public GridItemBean getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "4c7297ac", new Class[]{Integer.TYPE}, GridItemBean.class);
        if (proxyResult.isSupport) {
            return (GridItemBean) proxyResult.result;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when setItems reorders the data.
        return position;
    }

    @SuppressLint("CutPasteId")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, "0dad9faf", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupport) {
            return (View) proxyResult.result;
        }
        View view = convertView;
        // Reuses a recycled row when one is given and inflates the layout only when none exists.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.verification_adapter_nine_grid, null);
        }
        GridItemBean item = items.get(position);
        ImageView ivCell = (ImageView) view.findViewById(R.id.iv_cell);
        // 设置Bitmap或者清空内容
        if (item.bitmap != null) {
            ivCell.setImageBitmap(item.bitmap);
        } else {
            ivCell.setImageBitmap(null);
        }
        return view;
    }

    //清除所有选中项
    public void clearSelection(boolean isReverseCheck) {

        if (PatchProxy.proxy(new Object[]{new Byte(isReverseCheck ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "b4941145", new Class[]{Boolean.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Unchecks every item, then refreshes the grid.
        for (GridItemBean item : items) {
            item.checked = false;
        }
        notifyDataSetChanged();
    }

    //    获取复选框结果
    public String getSelectedValues() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3890ec9a", new Class[0], String.class);
        if (proxyResult.isSupport) {
            return (String) proxyResult.result;
        }
        StringBuffer sb = new StringBuffer();
        for (GridItemBean item : items) {
            // Appends values of checked items in list order with no separator. For example,
            // checked values 2 and 7 give "27", and no checked items give an empty string.
            if (item.isChecked()) {
                sb.append(item.value);
            }
        }
        return sb.toString();
    }

}
