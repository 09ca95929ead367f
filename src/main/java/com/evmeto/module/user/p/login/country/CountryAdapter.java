/*
 * Backs an expandable list of countries grouped by index letter. Group i shows groupNames[i] as
 * its header, and its children come from countryGroups[i], so the two lists must keep the same
 * length and order. The list first asks getGroupCount how many groups there are, then
 * getChildrenCount and the two view methods index both lists by those positions. Each view method
 * reuses a recycled row through a ViewHolder stored as the view's tag, and inflates a new row only
 * when none is passed in. Most methods first call PatchProxy and return its result instead of
 * running their body when it reports isSupport.
 */
package com.evmeto.module.user.p.login.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.module.user.R;

import java.util.List;

public class CountryAdapter extends BaseExpandableListAdapter {
    public static PatchRedirect patchRedirect;
    /**
     * Header text for each group; its index must line up with the outer index of countryGroups.
     */
    public final List<String> groupNames;
    public final Context context;
    /**
     * One inner list per group, in the same order as groupNames. getChildrenCount and getChildView
     * read it directly by group position, so every group shown needs a matching entry here.
     */
    public final List<List<CountryBean>> countryGroups;

    public final String indexLetters =  "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public String getGroupName(int groupPosition) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                new Integer(groupPosition)
        }, this, patchRedirect, false, "63c9c95a", new Class[]{
                Integer.TYPE
        }, String.class);
        // When PatchProxy reports isSupport, its result replaces the body below; the other proxied
        // methods in this class follow the same pattern.
        if (proxy.isSupport) {
            return (String) proxy.result;
        }
        return groupNames.get(groupPosition);
    }

    @Override
    public Object getGroup(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                new Integer(i)
        }, this, patchRedirect, false, "63c9c95a", new Class[]{
                Integer.TYPE
        }, Object.class);
        if (proxy.isSupport) {
            return proxy.result;
        }
        return getGroupName(i);
    }

    @Override
    public int getChildrenCount(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                new Integer(i)
        }, this, patchRedirect, false, "d59c6002", new Class[]{
                Integer.TYPE
        }, Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        return countryGroups.get(i).size();
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        // The group position itself serves as the id, so ids shift whenever groups move;
        // hasStableIds reports false to match.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                new Integer(groupPosition), new Byte(b ? (byte) 1 : (byte) 0), view, viewGroup
        }, this, patchRedirect, false, "56e68ce9", new Class[]{
                Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class
        }, View.class);
        if (proxy.isSupport) {
            return (View) proxy.result;
        }
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so a fresh layout is inflated and its
        // TextView is cached in a ViewHolder set as the tag. A recycled view already carries that
        // tag from this branch.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.login_country_list_group_item, null);
            viewHolder.textView = (TextView) view.findViewById(R.id.group_country_txt);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.textView.setText(groupNames.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                new Integer(groupPosition), new Integer(childPosition), new Byte(b ? (byte) 1 : (byte) 0), view, viewGroup
        }, this, patchRedirect, false, "63c2d374", new Class[]{
                Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class
        }, View.class);
        if (proxy.isSupport) {
            return (View) proxy.result;
        }
        ViewHolder viewHolder;
        // Same recycling as getGroupView, but child rows inflate their own layout and cache the
        // country TextView instead of the header one.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.login_country_list_item, null);
            viewHolder.textView = (TextView) view.findViewById(R.id.country_txt);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Shows only the country name; the dial prefix stays in the bean for the activity's child
        // click handler.
        viewHolder.textView.setText(countryGroups.get(groupPosition).get(childPosition).country);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    public class ViewHolder {
        public static PatchRedirect patchRedirect;
        public TextView textView;

        private ViewHolder() {}
    }

    public CountryAdapter(List<String> groupNames, List<List<CountryBean>> countryGroups, Context context) {
        this.groupNames = groupNames;
        this.countryGroups = countryGroups;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3863e120", new Class[0], Integer.TYPE);
        if (proxy.isSupport) {
            return ((Integer) proxy.result).intValue();
        }
        // A null groupNames gives zero groups, so the list shows nothing instead of throwing.
        return groupNames != null ? groupNames.size() : 0;
    }
}
