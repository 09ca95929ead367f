/*
 * Defers a view holder's extra binding onto a handler instead of running it during the bind call.
 * postBind creates the handler on first use from the holder's activity, then posts a ConvertRun
 * one millisecond later. ConvertRun stamps the holder with the data's hash code when it is queued
 * and checks that stamp when it runs, so a queued bind whose data has since been replaced on the
 * same holder is skipped.
 */
package tv.douyu.lib.listitem.adapter.asyncbind;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.utils.DYActivityUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.orhanobut.logger.MasterLog;

import tv.douyu.lib.listitem.adapter.item.BaseVH;

public class DefaultAsyncBindProvider implements DYIMagicHandler, IAsyncBindProvider {

    public static PatchRedirect patchRedirect;

    /**
     * Created on the first postBind and reused for every later post; release() releases it but
     * keeps the reference.
     */
    public DYMagicHandler<?> magicHandler;

    public DefaultAsyncBindProvider() {
    }

    @Override
    public void postBind(final BaseVH<?> holder, final Object data, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, data, new Integer(position)}, this, patchRedirect, false, "c73bbb44", new Class[]{BaseVH.class, Object.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        if (magicHandler == null) {
            // The handler is tied to the activity of the first holder ever posted, and later
            // holders share it.
            magicHandler = DYMagicHandlerFactory.create(DYActivityUtils.getActivity(holder.itemView), this);
        }
        magicHandler.postDelayed(new ConvertRun(position, holder, data), 1);
    }

    @Override
    public void onRecycle(int position) {
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4f26d6d7", new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (magicHandler != null) {
            magicHandler.release();
        }
    }

    public static final class ConvertRun implements Runnable {

        public static PatchRedirect patchRedirect;

        public final int position;

        public final BaseVH holder;

        public final Object data;

        public ConvertRun(int position, BaseVH holder, Object data) {
            this.position = position;
            this.holder = holder;
            this.data = data;
            // Null data leaves the holder's stamp unchanged, and run() then binds without the
            // stale check.
            if (data != null) {
                // 记录数据的 hashCode，执行时据此跳过已过期的数据
                holder.position = data.hashCode();
            }
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "b63df535", new Class[0], Void.TYPE).isSupport) {
                return;
            }
            if (holder == null) {
                return;
            }
            // Example: a holder is posted with A (hash 11) and then B (hash 22) before either
            // runs; its stamp is now 22, so A's run returns here and only B binds.
            if (data != null && holder.position != this.data.hashCode()) {
                // 老数据不绑定
                if (MasterLog.isDebug()) {
                    MasterLog.error("DYFastAdapter", "【异步更新】旧数据不绑定");
                }
                return;
            }
            // The position is the one given to postBind, not the stamp stored in holder.position.
            holder.onBindExtra(position, data);
        }
    }
}
