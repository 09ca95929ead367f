/*
 * View holder for header rows: it keeps BaseVH's cached view lookup, but its bindData does
 * nothing, so binding leaves the view unchanged.
 */
package tv.douyu.lib.listitem.adapter.header;

import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;

import tv.douyu.lib.listitem.adapter.item.BaseVH;

/**
 * 头部布局item
 */
public class HeaderVH extends BaseVH<Object> {
    public static PatchRedirect patchRedirect;

    public HeaderVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(int position, Object data) {

    }
}
