/*
 * Backs a RecyclerView with a single OnekeyAuthAppBean, showing at most one row: a header with the
 * user's avatar and nickname, present only when the bean has userInfo. getItemViewType turns
 * position and userInfo into an ITEM_TYPE ordinal. onCreateViewHolder inflates the layout for that
 * ordinal, and onBindViewHolder fills header holders only. The bean reference is final, set once
 * in the constructor.
 */
package com.evmeto.module.user.p.login.socialauth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.module.user.R;
import com.evmeto.module.user.p.login.socialauth.bean.OnekeyAuthAppBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class OnekeyBroadcastUnauthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static PatchRedirect patchRedirect;


    public final Context context;
    public final LayoutInflater inflater;
    /**
     * May be null, in which case getItemCount reports an empty list.
     */
    public final OnekeyAuthAppBean authAppBean;

    public OnekeyBroadcastUnauthAdapter(Context context, OnekeyAuthAppBean response) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.authAppBean = response;
    }

    @Override
    public int getItemCount() {
        // The count is 1 only for a non-null bean with userInfo, and 0 otherwise. Position 0 then
        // always maps to the header type, since the one row exists only when userInfo does.
        if (authAppBean == null) {
            return 0;
        } else if (authAppBean.userInfo != null) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When isSupport is set, the proxy's integer replaces the type chosen below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, patchRedirect, false, "b5be5754", new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupport) {
            return (Integer) result.result;
        } else {
            // This runs only for positions below getItemCount, which is nonzero only for a
            // non-null bean, so authAppBean is set here.
            if (position == 0) {
                //第一个item，有用户信息时为头部
                if (authAppBean.userInfo != null) {
                    // The ordinal serves as the view type, so ITEM_HEADER is 0 and ITEM_CONTENT is
                    // 1; reordering the enum changes both values.
                    return ITEM_TYPE.ITEM_HEADER.ordinal();
                } else {
                    return ITEM_TYPE.ITEM_CONTENT.ordinal();
                }
            } else {
                return ITEM_TYPE.ITEM_CONTENT.ordinal();
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, "9aeaa472", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupport) {
            return;
        }
        // Only header holders are filled; a content holder keeps its layout as inflated.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The position is stored as the view's tag before the data checks, so the tag is set
            // even when the bean is null.
            headerViewHolder.itemView.setTag(position);
            if (authAppBean == null) {
                return;
            } else if (authAppBean.userInfo != null) {
                // The icon string goes to the SimpleDraweeView as an image URI, and the nickname
                // passes through DYStrUtils.formatText before it is shown.
                headerViewHolder.getAvatar().setImageURI(authAppBean.userInfo.icon);
                headerViewHolder.getNickname().setText(DYStrUtils.formatText(authAppBean.userInfo.nickname));
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, "14189c20", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupport) {
            return (RecyclerView.ViewHolder) result.result;
        } else {
            // Any type other than the header ordinal gets the content layout. Both layouts are
            // inflated with attachToRoot false, leaving RecyclerView to attach them.
            if (viewType == ITEM_TYPE.ITEM_HEADER.ordinal()) {
                return new HeaderViewHolder(inflater.inflate(R.layout.login_view_social_unauth_header, parent, false));
            } else {
                return new ContentViewHolder(inflater.inflate(R.layout.login_view_social_unauth_content, parent, false));
            }

        }
    }

    /**
     * Looks up the avatar and nickname views once per inflated header, so binding needs no view
     * lookups.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public static PatchRedirect patchRedirect;

        public final SimpleDraweeView avatar;
        public final TextView nickname;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.sdv_social_unauth_avatar);
            nickname = itemView.findViewById(R.id.tv_social_unauth_nickname);
        }

        public SimpleDraweeView getAvatar() {
            return avatar;
        }

        public TextView getNickname() {
            return nickname;
        }
    }

    /**
     * Caches the content text view, which nothing in this adapter writes to.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public static PatchRedirect patchRedirect;

        public final TextView contentText;


        public ContentViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.txt_social_content);
        }

    }

    /**
     * Enum order defines the integer view types that getItemViewType returns and
     * onCreateViewHolder compares against.
     */
    public enum ITEM_TYPE {
        ITEM_HEADER, ITEM_CONTENT;

        public static PatchRedirect patchRedirect;
    }
}
