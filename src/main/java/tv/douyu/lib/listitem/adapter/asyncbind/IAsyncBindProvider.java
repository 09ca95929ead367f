/*
 * Declares how an adapter hands a holder's binding off for later, hears of recycled positions and
 * frees its resources.
 */
package tv.douyu.lib.listitem.adapter.asyncbind;

import com.evmeto.lib.huskar.base.PatchRedirect;

import tv.douyu.lib.listitem.adapter.item.BaseVH;

public interface IAsyncBindProvider {

    PatchRedirect patchRedirect = null;

    void onRecycle(int position);

    void release();

    void postBind(BaseVH<?> holder, Object data, int position);
}
