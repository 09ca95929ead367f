/*
 * Placeholder view holder for empty data; its bindData is a no-op, so its views keep whatever they
 * were created with.
 */
package tv.douyu.lib.listitem.adapter.item;

import android.view.View;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * 空数据占位使用
 */
public class EmptyVH extends BaseVH<Object> {
    public static PatchRedirect patchRedirect;

    public EmptyVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(int position, Object data) {

    }
}
